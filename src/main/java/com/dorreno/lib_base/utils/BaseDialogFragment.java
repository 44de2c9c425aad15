/*
 * Base dialog fragment whose onCreateView inflates the subclass layout into rootView and then
 * calls getShowStyle and initView, in that order. The flags set by toBottomWrapContent and
 * toCustomView are applied to the dialog window in onStart, once the window exists. It also offers
 * lifecycle-bound requests through RxHelper, and toasts.
 */
package com.dorreno.lib_base.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorreno.lib_base.rx.OnSubscriberListener;
import com.dorreno.lib_base.rx.RxHelper;
import com.trello.rxlifecycle3.components.RxDialogFragment;

import io.reactivex.Observable;

/**
 * 对话框基类：子类给出布局，在 getShowStyle 中选择显示方式，在 initView 中找控件
 */
public abstract class BaseDialogFragment extends RxDialogFragment {
    protected View rootView;
    /**
     * Both flags default to false, which gives a normal centered dialog with the system
     * background.
     */
    private boolean mBottom;
    private boolean mCustomView;

    protected abstract int getLayoutId();

    /** 设置显示方式：toBottomWrapContent、toCustomView、setCancelable 等 */
    protected void getShowStyle() {
    }

    protected void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        getShowStyle();
        initView();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent background lets the layout's own shape and corners show instead of the
        // default dialog frame.
        if (mCustomView) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (mBottom) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Bottom gravity with full width and wrap-content height gives a dialog shaped like a
            // bottom sheet.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /** 贴底显示，宽度铺满，高度随内容 */
    protected void toBottomWrapContent() {
        mBottom = true;
    }

    /** 去掉标题与系统背景，只显示布局本身 */
    protected void toCustomView() {
        mCustomView = true;
        setStyle(STYLE_NO_TITLE, 0);
    }

    public <T> void request(Observable<T> observable, OnSubscriberListener<T> listener) {
        // Creates a new RxHelper on every call, bound to this fragment so the request can follow
        // its lifecycle.
        new RxHelper(this, getActivity()).request(observable, listener);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }
}
