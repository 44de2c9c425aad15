/*
 * BackActivity variant that switches the status bar to light mode before the base creation runs.
 */
package com.dorreno.lib_base.activity;

import android.os.Bundle;

import com.dorreno.lib_base.utils.StatusBarUtil;

public class BackWhiteActivity extends BackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setLightMode(this);


        super.onCreate(savedInstanceState);
    }
}
