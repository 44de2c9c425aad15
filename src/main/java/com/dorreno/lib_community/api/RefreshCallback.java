/*
 * One-method callback; both provider fragments here receive it but ignore it.
 */
package com.dorreno.lib_community.api;

public interface RefreshCallback {
    void finish();
}
