/*
 * Base class for bottom-sheet fragments. A subclass may override the theme and give a fixed pixel
 * height. The dialog is built with that theme. On every start, if a positive height is set, the
 * sheet view is sized to it and opened at once.
 */
package com.dorreno.lib_base.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 底部弹出的对话框基类：子类给出主题与高度，弹出后直接展开到该高度
 */
public abstract class BaseBottomSheetDialog extends BottomSheetDialogFragment {

    /** 对话框主题，0 为默认主题 */
    protected int getThemStyle() {
        return 0;
    }

    /** 对话框高度（px），不大于 0 时自适应内容 */
    protected int getHeight() {
        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A theme of 0 falls back to the fragment's own getTheme().
        return new BottomSheetDialog(requireContext(), getThemStyle() != 0 ? getThemStyle() : getTheme());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        // The sheet is looked up by the Material library's id. If it is not found, or the height
        // is 0 or less, the sheet keeps its default wrap-content behaviour.
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null && getHeight() > 0) {
            ViewGroup.LayoutParams params = sheet.getLayoutParams();
            // Height and peek height get the same value, so the sheet has no half-open stop. For
            // example, getHeight 800 gives an 800px sheet shown fully through STATE_EXPANDED.
            params.height = getHeight();
            sheet.setLayoutParams(params);
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            behavior.setPeekHeight(getHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
