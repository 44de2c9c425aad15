/*
 * Shows a full-width menu at the bottom of the screen with four items, in a light or dark style.
 * The constructor inflates the layout, anchors the window to the bottom, wires each item to this
 * class and applies the style once. Callers then register a listener per item. onClick dismisses
 * the menu first and then forwards the click to the matching listener, if one is set.
 */
package com.dorreno.lib_common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dorreno.lib_base.utils.ResUtil;
import com.dorreno.lib_common.R;
import com.dorreno.lib_common.widget.ShareCustView;

public class MenuDialog extends Dialog implements View.OnClickListener {
    /**
     * Fixed at construction: true marks the root as selected and uses the dark grey color resource
     * for text, false uses white text.
     */
    private boolean isWhiteStyle = true;
    private Activity mAct;
    private ShareCustView mPackView, mExitView, mInviteView, mReportView;
    private View.OnClickListener
            mOnPackHomeClick, mOnExitHomeClick, mOnInviteSignalClick, mOnReportHomeClick;
    private RelativeLayout mRoot;

    public MenuDialog(Context context) {
        this(context, true);
    }

    public MenuDialog(Context context, boolean isWhiteStyle) {
        super(context, ResUtil.getStyleId("CommonSystemDialog"));
        // The context must be an Activity because it is cast here; it is also used for inflation.
        this.mAct = (Activity) context;
        this.isWhiteStyle = isWhiteStyle;
        initDialog();
    }

    private void initDialog() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(mAct).inflate(ResUtil.getLayoutId("common_dialog_bottom_menu"), null);
        setContentView(contentView);
        setCancelable(true);
        // Both the back key and an outside touch close the menu without calling any item listener.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); //宽度充满屏幕
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchors the window to the bottom edge, centered horizontally.
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(lp);
        window.setWindowAnimations(ResUtil.getStyleId("dialog_enter_exit_style"));   //设置dialog动画
        initView();
        changeStyle();
    }

    private void initView() {
        mRoot = findViewById(R.id.root_layout);
        mPackView = findViewById(R.id.scv_pack_home);
        mExitView = findViewById(R.id.scv_exit_home);
        mInviteView = findViewById(R.id.scv_invite_signal);
        mReportView = findViewById(R.id.scv_report_home);
        mPackView.setOnClickListener(this);
        mExitView.setOnClickListener(this);
        mInviteView.setOnClickListener(this);
        mReportView.setOnClickListener(this);
    }

    private void changeStyle() {
        // The root's selected state is the only style input to the background; the text colors are
        // set per item below.
        mRoot.setSelected(isWhiteStyle);    //根据白色风格或者黑色风格 切换背景状态和文字颜色
        setTextColor(mPackView);
        setTextColor(mExitView);
        setTextColor(mInviteView);
        setTextColor(mReportView);
    }

    /**
     * Takes a ShareCustView, so each item's color goes through that view's own setTextColor.
     */
    private void setTextColor(ShareCustView textView) {
        textView.setTextColor(ResUtil.getColor(isWhiteStyle ? R.color.color_ff333333 : R.color.color_white));
    }

    /**
     * Listeners are read only when an item is clicked, so they can be set or replaced at any time
     * after construction. A null listener makes that item just close the menu.
     */
    public void setOnPackHomeClickListener(View.OnClickListener onPackHomeClick) {
        this.mOnPackHomeClick = onPackHomeClick;
    }

    public void setOnExitHomeClickListener(View.OnClickListener onExitHomeClick) {
        this.mOnExitHomeClick = onExitHomeClick;
    }

    public void setOnInviteSignalClickListener(View.OnClickListener onInviteSignalClick) {
        this.mOnInviteSignalClick = onInviteSignalClick;
    }

    public void setOnReportHomeClickListener(View.OnClickListener onReportHomeClick) {
        this.mOnReportHomeClick = onReportHomeClick;
    }


    /**
     * Dismisses before forwarding, so a listener that opens another dialog or screen runs while
     * this menu is already closing. Clicks from views other than the four items fall through every
     * branch and do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.scv_pack_home) {
            dismiss();
            if (mOnPackHomeClick != null)
                mOnPackHomeClick.onClick(view);
        } else if (id == R.id.scv_exit_home) {
            dismiss();
            if (mOnExitHomeClick != null)
                mOnExitHomeClick.onClick(view);
        } else if (id == R.id.scv_invite_signal) {
            dismiss();
            if (mOnInviteSignalClick != null)
                mOnInviteSignalClick.onClick(view);
        } else if (id == R.id.scv_report_home) {
            dismiss();
            if (mOnReportHomeClick != null)
                mOnReportHomeClick.onClick(view);
        }
    }
}
