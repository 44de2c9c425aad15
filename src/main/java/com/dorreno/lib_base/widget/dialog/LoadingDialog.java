/*
 * Title-less dialog whose content is built in code. It is a vertical, centred, padded panel in
 * translucent black, holding a spinner and a white text line that setTitle replaces.
 */
package com.dorreno.lib_base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorreno.lib_base.R;

/**
 * 加载中对话框：转圈与一行提示文字
 */
public class LoadingDialog extends Dialog {
    private final TextView mTitleView;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp converted to pixels; for example, density 3.0 gives 60px on each side.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // Alpha 0xCC is 204 of 255, about 80% opaque.
        layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        layout.addView(new ProgressBar(context));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setText(R.string.dialog_waiting);
        layout.addView(mTitleView);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background makes only the dark panel visible, not the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Overloads Dialog.setTitle for String arguments, so a String call changes the text under the
     * spinner, not a window title.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }
}
