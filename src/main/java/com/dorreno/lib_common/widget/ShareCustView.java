/*
 * Text view for one menu item, centered and clickable. It has only the attribute constructor, so
 * it can only be created with an AttributeSet, as when inflated.
 */
package com.dorreno.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 菜单中的一项：图标在上、文字在下，可点击
 */
public class ShareCustView extends AppCompatTextView {

    public ShareCustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }
}
