/*
 * Base fragment for the app's screens. It inflates its layout once and reuses it when the view is
 * recreated, and it shows one loading dialog. It reads typed launch arguments and hands Rx
 * requests and page navigation to RxHelper and BasePageUtil. Subclasses supply getLayoutId and
 * handleStateMessage, and may override getMenuRes, initView and setUpListener. onCreate registers
 * the lazily built Handler with MessageCenter and onDestroy removes it; both reach the same
 * instance through getHandler. onResume and onPause report page start and end to the analytics
 * agent.
 */
package com.dorreno.lib_base.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.rx.OnSubscriberListener;
import com.dorreno.lib_base.rx.RxHelper;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.ui.IPage;
import com.dorreno.lib_base.utils.ActivityUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.ToastUtils;
import com.dorreno.lib_base.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

import java.io.Serializable;

/**
 * 基本Fragment
 * 
 *
 */
public abstract class BaseRxFragment extends RxFragment {

	/**
	 * Full class name, package included, so each subclass logs under its own name.
	 */
	protected final String TAG = getClass().getName();

	public static final String KEY_ID = "id";

	/**
	 * Kept after onDestroyView, so a recreated view gets back the same view tree that initView
	 * prepared.
	 */
	protected ViewGroup rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate rather than onCreateView, so the handler stays registered while
		// the view is torn down and rebuilt.
		MessageCenter.getInstance().addHandler(getHandler());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			// attachToRoot is false because the fragment manager adds the returned view to
			// container itself.
			rootView = (ViewGroup) inflater.inflate(getLayoutId(), container, false);
			// Runs only for the first inflation; later onCreateView calls reuse the views it set
			// up.
			initView();
		} else {
			// A View may have only one parent, so a cached rootView still in its old container
			// must be detached first. Otherwise adding it again throws IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Unlike initView, this runs on every view creation, so listener setup must bear being
		// repeated on the same views.
		setUpListener();
		// Any positive menu resource id turns on onCreateOptionsMenu; the default 0 leaves the
		// menu off.
		if (getMenuRes() > 0) {
			setHasOptionsMenu(true);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		//统计
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		//统计
		MobclickAgent.onPageEnd(this.getClass().getName());
	}

	protected int getMenuRes() {
		return 0;
	}

	protected abstract int getLayoutId();

	protected void initView() {
	}

	protected void setUpListener() {
	}

	// --------------------------------handler---------------------------------------
   private Handler mHandler;
	/**
	 * Built on first use. The no-argument Handler binds to the Looper of the calling thread, which
	 * is the main thread when onCreate makes the first call.
	 */
	protected Handler getHandler() {
	    if (mHandler == null) {
	        mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					handleStateMessage(msg);
				}
			};
	    }
		return mHandler;
	}
	
	protected void sendMessage(Message msg) {
		getHandler().sendMessage(msg);
	}
	
	protected void sendMessage(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		getHandler().sendMessage(msg);
	}
	
	protected void sendEmptyMessage(int what) {
		getHandler().sendEmptyMessage(what);
	}

	protected abstract void handleStateMessage(Message msg);

	// ---------------------------loading--------------------------------------------------
	protected void showToast(String text) {
		ToastUtils.showToast(getActivity(), text);
	}

	protected void showToast(int strId) {
		// getString needs the fragment attached to a context, so when detached the toast is
		// silently skipped.
		if(isAdded()) showToast(getString(strId));
	}

	private LoadingDialog mProgressDialog;

	/**
	 * 隐藏
	 */
	public void hideDialog() {
		// Only a showing dialog is dismissed and dropped; one that was created but is not showing
		// is kept for the next showDialog.
		if(mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * 显示
	 */
	public void showDialog(String message) {
		if (mProgressDialog == null) {
			// Created once; later calls reuse this dialog and only update its title.
			mProgressDialog = createProgressDialog(message);
		}
		// createProgressDialog returns null while the fragment has no activity, and then nothing
		// is shown.
		if(mProgressDialog != null) {
			// An empty message keeps the previous title instead of clearing it.
			if(StringUtils.isNotEmpty(message)){
				mProgressDialog.setTitle(message);
			}
			mProgressDialog.show();
		}
	}

	public LoadingDialog createProgressDialog(String message) {
		Context context =  getDialogContext();
		if(context != null){
			LoadingDialog dialog = new  LoadingDialog(context);
			dialog.setCanceledOnTouchOutside(false);
			if(StringUtils.isNotEmpty(message)){
				dialog.setTitle(message);
			}
			return dialog;
		}
		return null;
	}

	/**
	 * 获取对话 框所属的上下文，如果当前Activity有 parent,获取最顶层的 Parent
	 *
	 * @return
	 */
	protected Context getDialogContext() {
		// Null when detached, which makes createProgressDialog return null.
		Activity context = getActivity();
		if (context == null){
			return  null;
		}
		while (context.getParent() != null){
			context = context.getParent();
		}
		Logger.d("Dialog", "context:" + context);
		return context;
	}

	// ---------------------------back key--------------------------------------------------
	public void onBackPressed() {
		// Only hides the soft keyboard; it does not pop a back stack or finish the activity.
		ActivityUtil.hideKeyboard(getCtx());
	}
	/**
	 * 返回键处理，子类如果要处理则重写该方法，返回true
	 * @return
	 */
	public boolean onKeyBackPressed(){
		return false;
	};

	// ---------------------------life cycle------------------------------------------------
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Removed before super.onDestroy, using the handler instance onCreate registered.
		MessageCenter.getInstance().removeHandler(getHandler());
		super.onDestroy();
	}

	// --------------------------------------------------------------------------------------
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates only into an empty menu, so when other items are already present this fragment
		// adds none.
		if (menu.size() == 0 && getMenuRes() > 0) {
			inflater.inflate(getMenuRes(), menu);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	protected int getIntArgument(String key) {
		if (getArguments() != null) {
			// Bundle.getInt gives 0 for a missing key, so 0 stands for both no arguments and no
			// such key.
			return getArguments().getInt(key);
		}
		return 0;
	}

	protected int getArgumentId() {
		if (getArguments() != null) {
			return getArguments().getInt(KEY_ID);
		}
		return 0;
	}

	protected String getStringArgument(String key) {
		if (getArguments() != null) {
			// Gives null for a missing key in an existing bundle, but an empty string when there
			// are no arguments.
			return getArguments().getString(key);
		}
		return "";
	}
	
	@SuppressWarnings("unchecked")
	protected <T extends Parcelable> T getParcelArgument(String key){
		if (getArguments() != null) {
			return getArguments().getParcelable(key);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	protected <T extends Serializable> T getSerializArgument(String key){
		if (getArguments() != null) {
			return (T) getArguments().getSerializable(key);
		}
		return null;
	}

	protected Activity getCtx() {
		return getActivity();
    }


	protected void setTitle(String title){
		if(getCtx() != null){
			getCtx().setTitle(title);
		}
	}

	protected void setTitleBlod(){
		Activity activity = getCtx();
		// Only a BaseRxActivity host supports this; for any other activity, or when detached,
		// nothing happens.
		if(activity != null && activity instanceof BaseRxActivity){
			((BaseRxActivity) activity).setTitleBlod();
		}
	}
    /**
     * 判断是否双击
     *
     * @param v
     * @return
     */
    protected boolean isDoubleClick(View v) {
		// The last click time is stored on the view, keyed by its own id, so each view keeps its
		// own timer. The view needs a resource id for setTag to accept the key.
		Object tag = v.getTag(v.getId());
		// With no earlier click lastClick is 0, so the first click is never a double click.
		long lastClick = tag != null ? (long) tag : 0;
		long time = System.currentTimeMillis();
		// Every call records its time, including clicks reported as double. So for a threshold T,
		// clicks at t and at t + T/2 give false and then true.
		v.setTag(v.getId(), time);
		return time - lastClick < Const.GlobalData.NO_DOUBLE_CLICK_TIME;
	}

	protected void finish() {
		Activity activity = getCtx();
		if(activity != null){
			activity.finish();
		}
	}

	// ---------------------------------Rx操作----------------------------------------------
	/**
	 * 执行Rx操作
	 *
	 * @param ob
	 * @param listener
	 * @param <T>
	 */
	@SuppressWarnings("unchecked")
	protected <T> void requestWithProgress(Observable<T> ob, OnSubscriberListener<T> listener) {
		requestWithProgress(ob, listener, "");
	}

	/**
	 * 执行Rx操作
	 *
	 * @param ob
	 * @param listener
	 * @param <T>
	 */
	@SuppressWarnings("unchecked")
	protected <T> void requestWithProgress(Observable<T> ob, OnSubscriberListener<T> listener, String message) {
		// Each request gets a new RxHelper bound to this fragment and its current activity.
		RxHelper rxHelper = new RxHelper(this, getCtx());
		rxHelper.requestWithProgress(ob, listener, message);
	}

	/**
	 * 只执行Rx操作
	 *
	 * @param ob
	 * @param listener
	 * @param <T>
	 */
	@SuppressWarnings("unchecked")
	public <T> void request(Observable<T> ob, OnSubscriberListener<T> listener) {
		RxHelper rxHelper = new RxHelper(this, getCtx());
		rxHelper.request(ob, listener);
	}

	/**
	 * 只执行Rx操作
	 *
	 * @param ob
	 * @param listener
	 * @param <T>
	 */
	@SuppressWarnings("unchecked")
	protected <T> void requestStill(Observable<T> ob, OnSubscriberListener<T> listener) {
		RxHelper rxHelper = new RxHelper(this, getCtx());
		rxHelper.request(ob, listener);
	}

	/**
	 * 只执行Rx操作
	 *
	 * @param ob
	 * @param listener
	 * @param <T>
	 */
	@SuppressWarnings("unchecked")
	protected <T> void requestStill(Observable<String> ob, Class<T> clazz, OnSubscriberListener<T> listener) {
		RxHelper rxHelper = new RxHelper(this, getCtx());
		rxHelper.request(ob, clazz, listener);
	}

	/**
	 * 运行结束请求内容，停留在onDestroy，以防内存泄露
	 *
	 * @param ob
	 * @param listener
	 * @param <T>
	 */
	@SuppressWarnings("unchecked")
	protected <T> void requestUntilDestory(Observable<T> ob, OnSubscriberListener<T> listener) {
		RxHelper rxHelper = new RxHelper(this, getCtx());
		rxHelper.requestUntilDestory(ob, listener);
	}

	// ------------------------------页面跳转------------------------------------------
	protected void gotoPage(IPage page) {
		gotoPage(page, false);
	}

	protected void gotoPage(IPage page, boolean isFinish) {
		// Navigation starts before the host finishes, so with isFinish the new page opens and then
		// the current activity closes.
		BasePageUtil.gotoFragmentPage(getCtx(), page);
		if (isFinish) {
			finish();
		}
	}
}
