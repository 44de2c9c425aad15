/*
 * Transparent WebActivity that blocks the back key, so the back button cannot close the page.
 */
package com.dorreno.lib_web.activity;

import android.os.Bundle;
import android.view.KeyEvent;

/**
 * @类描述 透明web，屏蔽返回键
 */
public class TransWebActivity extends WebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent can read the flag while it creates the page.
        isTran = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
