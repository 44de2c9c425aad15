/*
 * Contract through which a page ends a refresh started elsewhere.
 */
package com.dorreno.lib_home.api;

public interface RefreshCallback {

    void finish();
}
