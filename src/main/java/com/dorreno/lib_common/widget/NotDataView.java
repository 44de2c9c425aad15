/*
 * Empty-list message: a full-width text view, centered, showing R.string.common_no_data.
 */
package com.dorreno.lib_common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorreno.lib_common.R;

/**
 * 列表无数据时的提示
 */
public class NotDataView extends AppCompatTextView {

    public NotDataView(Context context) {
        super(context);
        // Converts 40 dp to pixels and truncates the result; at density 2.75 this gives 110 px of
        // top and bottom padding.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText(R.string.common_no_data);
    }
}
