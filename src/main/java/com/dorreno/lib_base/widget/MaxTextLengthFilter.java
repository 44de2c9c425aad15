/*
 * Caps an editable text at max chars. Each edit is measured against the text that would remain. It
 * is accepted whole if it fits; otherwise it is cut to the room left, a toast is shown, and the
 * cut never ends on a lone high surrogate.
 */
package com.dorreno.lib_base.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.dorreno.lib_base.utils.ToastUtils;

/**
 * 输入长度限制：超出 max 个字符的部分不接收，并提示已达上限
 */
public class MaxTextLengthFilter implements InputFilter {
    private final Context context;
    private final int max;

    public MaxTextLengthFilter(Context context, int max) {
        this.context = context;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left is max minus what survives of dest once the replaced range is removed. For
        // example, max 10 with an 8-char dest where 2 chars are replaced gives keep = 10 - (8 - 2)
        // = 4.
        int keep = max - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            // Null tells the framework to insert source unchanged.
            return null;
        }
        ToastUtils.showToast(context, "最多只能输入" + max + "个字");
        if (keep <= 0) {
            // When there is no room at all, including when dest is already over max, the whole
            // insert is dropped.
            return "";
        }
        // Turns the count into an end index inside source.
        keep += start;
        // 不把代理对拆开
        if (Character.isHighSurrogate(source.charAt(keep - 1))) {
            // Stepping back one keeps a surrogate pair whole; if that leaves nothing, nothing is
            // inserted.
            --keep;
            if (keep == start) {
                return "";
            }
        }
        return source.subSequence(start, keep);
    }
}
