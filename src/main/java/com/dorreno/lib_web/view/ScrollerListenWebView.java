/*
 * WebView that forwards each scroll-position change to one optional callback, after the normal
 * WebView handling has run. Only the new offsets are passed on. Setting a callback replaces the
 * previous one, and null turns notification off.
 */
package com.dorreno.lib_web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView 监听滚动的方法
 */
public class ScrollerListenWebView extends WebView {
    private onScrollChangeCallback callback;

    public ScrollerListenWebView(Context context) {
        super(context);
    }

    public ScrollerListenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollerListenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(callback!=null){
            callback.onScroll(l,t);
        }

    }

    public onScrollChangeCallback getOnScrollChangeCallback() {
        return callback;
    }

    public void setScrollChangeCallback(onScrollChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * scrollX and scrollY receive the new horizontal and vertical scroll offsets in pixels.
     */
    public interface onScrollChangeCallback{
        void onScroll(int scrollX, int scrollY);
    }
}
