/*
 * Observer that shows a loading dialog while an Rx request runs and forwards results to an
 * OnSubscriberListener. The dialog is built once in the constructor, shown when the subscription
 * starts, and dismissed on completion or error. If the user cancels a cancelable dialog, the
 * subscription is disposed. The context is held weakly, so once it has been collected the dialog
 * is not shown and errors are not passed to the listener.
 */
package com.dorreno.lib_base.rx;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorreno.lib_base.R;
import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.widget.dialog.LoadingDialog;

import io.reactivex.observers.DefaultObserver;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class ProgressSubscriber<T> extends DefaultObserver<T> {

    /**
     * Weak so this observer does not keep the context alive; every use calls get() and checks for
     * null.
     */
    private WeakReference<Context> mActivity;
    private String title;
    private Dialog dialog;
    private OnSubscriberListener<T> mListener;
    private boolean cancel;

    public ProgressSubscriber(OnSubscriberListener<T> onSubscriberListener, Context context, String title){
        this(onSubscriberListener, context, title, false);
    }

    public ProgressSubscriber(OnSubscriberListener<T> onSubscriberListener, Context context, String title, boolean cancel) {
        this.mListener = onSubscriberListener;
        this.mActivity = new WeakReference<>(context);
        this.title = title;
        this.cancel = cancel;
        initProgressDialog();
    }

    // 初始化
    private void initProgressDialog() {
        Context context = mActivity.get();
        if (dialog == null && context != null) {
            dialog = new LoadingDialog(context);
            // A null or empty title falls back to the default waiting text from resources.
            dialog.setTitle(StringUtils.isNotEmpty(title) ? title : ResUtil.getString(R.string.dialog_waiting));
            // Only when cancel is true can the user cancel the dialog, and that cancel then
            // disposes the request.
            dialog.setCancelable(cancel);
            if (cancel) {//如果可以取消操作
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelProgress();
                    }
                });
            }
        }
    }

    //显示Dialog
    private void showProgressDialog() {
        Context context = mActivity.get();
        if (dialog != null && context != null && !dialog.isShowing()) {
            dialog.show();
        }
    }
    //隐藏Dialog
    private void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * DefaultObserver calls onStart from onSubscribe, so the dialog appears before the first item
     * arrives.
     */
    @Override
    public void onStart() {
        // 显示Dialog
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        // 关闭Dialog
        dismissProgressDialog();
    }

    /**
     * 对错误进行统一处理
     */
    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        Context context = mActivity.get();
        if (context == null){
            return;
        }
        if (throwable instanceof SocketTimeoutException) {//请求超时
        } else if (throwable instanceof ConnectException) {//网络连接超时
        }
        if(mListener!=null) {
            mListener.onError();
        }
        // 关闭Dialog
        dismissProgressDialog();
    }

    @Override
    public void onNext(T t) {
        if (mListener != null) {
            mListener.onNext(t);
        }
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    public void onCancelProgress() {
        // DefaultObserver.cancel disposes the upstream, so onComplete and onError no longer run;
        // the dialog has already closed itself by being cancelled.
        cancel();
    }

}
