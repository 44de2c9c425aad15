/*
 * WebActivity subclass whose finish override only defers to its parent.
 */
package com.dorreno.lib_web.activity;

/**
 * @类描述 小区web
 */
public class PlotWebActivity extends WebActivity {
    @Override
    public void finish() {
        super.finish();
    }
}
