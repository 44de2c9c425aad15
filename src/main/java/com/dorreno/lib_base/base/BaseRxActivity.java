/*
 * Base activity that screens extend. onCreate fixes portrait orientation, the window format and
 * the soft-input mode, then registers the message handler with MessageCenter. It next sets the
 * layout from getLayoutId and calls initView; when the activity is recreated from saved state, it
 * also launches the splash page in a cleared task. A lazily created Handler sends every message to
 * handleStateMessage and is unregistered and emptied in onDestroy. Start/stop and resume/pause
 * attach the floating view and report page timing to the analytics agent. Toolbar, dialog, request
 * and keyboard helpers build on these.
 */
package com.dorreno.lib_base.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.R;
import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.rx.OnSubscriberListener;
import com.dorreno.lib_base.rx.RxHelper;
import com.dorreno.lib_base.core.Const;
import com.dorreno.lib_base.ui.BasePageUtil;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StatusBarUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.ToastUtils;
import com.dorreno.lib_base.widget.dialog.LoadingDialog;
import com.dorreno.lib_base.widget.floating.FloatingView;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;

public abstract class BaseRxActivity extends RxAppCompatActivity {


    /**
     * Taken from the runtime class, so each subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Created on demand by showDialog and cleared by hideDialog after dismissing, so the next show
     * builds a fresh dialog.
     */
    private LoadingDialog mProgressDialog;
    private Handler mHandler;
    /**
     * Filled in by setTitle; setTitleBlod has no effect until setTitle has run at least once.
     */
    private TextView mTitleView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 设置Activity透明
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 设置软键盘获取焦点后的弹出模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//软键盘将当前布局顶起来


        // getHandler creates the handler here, so it exists before any subclass code in initView;
        // onDestroy performs the matching removal.
        MessageCenter.getInstance().addHandler(getHandler());
        super.onCreate(savedInstanceState);

        // A subclass returning 0 gets no layout and must set its content itself, for example in
        // initView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        // initView still runs on recreation, before the splash redirect below, so subclass views
        // are built either way.
        initView(savedInstanceState);
        // 被系统回收后重建时，回到页面8并清空任务栈
        if (savedInstanceState != null) {
            // If no splash page is registered, nothing is launched and the recreated activity
            // simply carries on.
            Class clazz = BasePageUtil.getPageClass(Const.PageTagValue.SPLASH_ACTIVITY);
            if (clazz != null) {
                Intent intent = new Intent(this, clazz);
                // NEW_TASK together with CLEAR_TASK drops the whole existing task, this activity
                // included, before the splash page starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }


    public void aRouterJump(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public void aRouterAgoraJump(String path, String channelName, String accessToken) {
        // The target route receives the channel name and token as string extras under the fixed
        // keys channelName and accessToken.
        ARouter.getInstance().build(path).withString("channelName", channelName).withString("accessToken", accessToken).navigation();
    }


    protected void initView(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();

    protected abstract void handleStateMessage(Message msg);

    @Override
    protected void onStart() {
        super.onStart();
        // Attached on start and detached in onStop, so the floating view follows whichever
        // activity is currently visible.
        FloatingView.getInstance().attach(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause; the page is reported under the full class name, so each subclass
        // counts as its own page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.getInstance().detach(this);
    }

    /**
     * 字体不随系统设置改变
     */
    @Override
    public Resources getResources() {
        // Runs on every call, applying a fresh default Configuration to the resources before
        // returning them.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    @Override
    protected void onDestroy() {

        MessageCenter.getInstance().removeHandler(getHandler());
        // Drops delayed messages still pending, so none reaches handleStateMessage after destroy.
        getHandler().removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Built lazily with the no-argument constructor, which binds the Looper of the calling thread;
     * the first call happens in onCreate on the main thread.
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


    protected void sendEmptyMessageDelayed(int what, long delayMillis) {
        getHandler().sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(this, msg);
    }

    protected void showToast(int resId) {
        showToast(getString(resId));
    }


    public void hideDialog() {
        // Only a showing dialog is dismissed and released; one that was created but is not showing
        // is kept for reuse.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = createProgressDialog();
        }
        if (mProgressDialog != null) {
            // An empty message leaves the dialog's earlier title in place.
            if (StringUtils.isNotEmpty(msg)) {
                mProgressDialog.setTitle(msg);
            }
            mProgressDialog.show();
        }

    }

    public LoadingDialog createProgressDialog() {
        LoadingDialog progressDialog = new LoadingDialog(getDialogContext());
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }

    protected Context getDialogContext() {
        Activity context = this;
        // Walks up to the outermost parent activity, so for an embedded activity the dialog uses
        // the top-level window.
        while (context.getParent() != null) {
            context = context.getParent();
        }
        Logger.d("Dialog", "context:" + context);
        return context;
    }

    protected int getMenuRes() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        if (menu.size() == 0 && getMenuRes() > 0) {
            getMenuInflater().inflate(getMenuRes(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }


    protected void setActionBarWithBack(Toolbar toolbar, String title) {
        setActionBar(toolbar, title);
        setActionBarBackListener();
    }

    protected void setActionBarWithBack(Toolbar toolbar, int title) {
        setActionBar(toolbar, title);
        setActionBarBackListener();
    }

    protected void setActionBar(Toolbar toolbar, int title) {
        setActionBar(toolbar, getResources().getString(title));
    }


    protected void setActionBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        // The built-in title is hidden; the text goes to the layout's toolbar_title view through
        // setTitle instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle(title);
    }


    @Override
    public void setTitle(CharSequence title) {
        // Looked up on every call; a layout without toolbar_title ignores the title and leaves
        // mTitleView null.
        TextView titleTextView = findViewById(R.id.toolbar_title);
        mTitleView = titleTextView;
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitleBlod() {
        if (mTitleView != null) {
            mTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }


    protected void setActionBarBackListener(int id) {
        RelativeLayout leftButton = findViewById(R.id.header_back);
        ImageView leftImageView = findViewById(R.id.iv_back);
        leftImageView.setImageResource(id);
        // The base back button finishes directly, without going through onBackPressed.
        leftButton.setOnClickListener(v -> finish());
    }

    protected void setActionBarBackListener() {
        setActionBarBackListener(R.mipmap.actionbar_back_white);
    }


    /**
     * The last click time is stored on the view itself under its id. On the first click there is
     * no tag, so the difference from 0 is huge and the result is false. A second click 200 ms
     * later gives 200, which counts as a double click when NO_DOUBLE_CLICK_TIME is above 200. Each
     * call stores the new time, so a rapid series keeps being flagged.
     */
    protected boolean isDoubleClick(View v) {
        long lastClickTime = 0;
        Object tag = v.getTag(v.getId());
        if (tag != null) {
            lastClickTime = (long) tag;
        }
        long currentTime = System.currentTimeMillis();
        v.setTag(v.getId(), currentTime);
        long timeDiffM = currentTime - lastClickTime;
        return timeDiffM < Const.GlobalData.NO_DOUBLE_CLICK_TIME;
    }

    public <T> void requestWithProgress(Observable<T> observable, OnSubscriberListener<T> subscriber) {
        requestWithProgress(observable, subscriber, "");
    }

    public <T> void requestWithProgress(Observable<T> observable, OnSubscriberListener<T> subscriber, String msg) {
        // A new RxHelper is built for each request, with this activity passed as both arguments.
        RxHelper helper = new RxHelper(this, this);
        helper.requestWithProgress(observable, subscriber, msg);
    }


    public <T> void request(Observable<T> observable, OnSubscriberListener<T> subscriber) {
        RxHelper helper = new RxHelper(this, this);
        helper.request(observable, subscriber);
    }

    public <T> void requestStill(Observable<T> observable, OnSubscriberListener<T> subscriber) {
        RxHelper helper = new RxHelper(this, this);
        helper.request(observable, subscriber);
    }


    protected void showKeyboard(boolean flag) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        if (flag) {
            // With nothing focused, SHOW_FORCED toggles the keyboard globally instead of showing
            // it for a particular view.
            if (getCurrentFocus() == null) {
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputManager.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a focused view's window token; without focus the call does nothing.
            if (getCurrentFocus() == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected void hideKeyboard(View editText) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

    }


    /**
     * Defaults to true, so taps outside a focused EditText hide the keyboard until a subclass
     * calls setHideKeyboard(false).
     */
    private boolean hideKeyboard = true;

    public void setHideKeyboard(boolean hideKeyboard) {
        this.hideKeyboard = hideKeyboard;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so each gesture is judged once at its start; the event is
        // always passed to super afterwards.
        if (hideKeyboard && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void closeSoftKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focus is not an EditText. Example: an
        // EditText at window position (100,200) sized 300x50 gives left 100, right 400, top 200,
        // bottom 250. A tap at (150,220) is inside and returns false, while (150,300) is below and
        // returns true. The bounds are strict, so a tap exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    public void hideKeyboard(IBinder token) {
        // A null token, as for a view not attached to a window, does nothing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


}
