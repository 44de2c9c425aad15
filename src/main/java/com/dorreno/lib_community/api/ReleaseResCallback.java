/*
 * Callback pair: addRes takes nothing; delRes receives a view and a position.
 */
package com.dorreno.lib_community.api;

import android.view.View;

public interface ReleaseResCallback {
    void addRes();
    void delRes(View v, int pos);
}
