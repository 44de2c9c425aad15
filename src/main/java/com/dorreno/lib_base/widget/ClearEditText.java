/*
 * EditText that shows a clear icon at its right edge while it is focused and not empty, and clears
 * the text when that icon is tapped. init picks the icon and installs a TextWatcher. onTextChanged
 * and onFocusChanged both toggle the icon, and onTouchEvent clears the text on a tap inside it.
 * afterTextChanged forwards every change, including a clear, to the optional TextChangeListener.
 */
package com.dorreno.lib_base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.dorreno.lib_base.utils.ResUtil;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击清空；内容变化后回调 TextChangeListener
 */
public class ClearEditText extends AppCompatEditText {

    /** 内容变化监听 */
    public interface TextChangeListener {
        void afterTextChanged(String text);
    }

    private Drawable mClearDrawable;
    private TextChangeListener mTextChangeListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Index 2 is the end drawable in the relative array and the right drawable in the absolute
        // array. A drawable set in XML is reused as the clear icon; otherwise the platform
        // clear-cancel icon is used.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end == null) {
            end = getCompoundDrawables()[2];
        }
        mClearDrawable = end != null ? end
                : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mClearDrawable != null) {
            int size = ResUtil.dp2Px(context, 18);
            // Bounds are set here because setCompoundDrawables draws with the drawable's own
            // bounds. The icon is 18 dp square.
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // The icon starts hidden. mClearDrawable keeps it while it is off the view.
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mTextChangeListener != null) {
                    mTextChangeListener.afterTextChanged(s.toString());
                }
            }
        });
    }

    public void setTextChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && getText() != null && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap on a visible icon counts, since a hidden icon leaves index 2 null.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: width 600, paddingRight 20, a 48 px icon and drawable padding 8 give
            // totalPaddingRight 76, so taps from x 524 to 580 clear the text.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // setText fires the watcher, which hides the icon and reports "" to the listener.
                // Returning true consumes the event.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }
}
