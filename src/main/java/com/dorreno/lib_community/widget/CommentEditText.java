/*
 * Text field that stops a selection from spanning the offset replyLength, so text before that
 * offset cannot be selected together with text after it.
 */
package com.dorreno.lib_community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dorreno.lib_base.utils.Logger;

public class CommentEditText extends EditText {

    private int replyLength = 0;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setReplyLength(int replyLength) {
        this.replyLength = replyLength;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Example: with replyLength 5, a selection of 2..8 becomes a cursor at 5, and the
        // follow-up change to 5..5 fails this test, so it does not repeat. With the default of 0
        // the check never fires.
        if (selStart < replyLength && selEnd > replyLength) {
            setSelection(replyLength);
        }
        Logger.d("onSelectionChanged", "onSelectionChanged selStart " + selStart + " selEnd " + selEnd);
    }
}
