/*
 * Two-action callback for a GPS permission prompt: go to settings, or cancel.
 */
package com.dorreno.lib_common.helper;

public interface GpsPermisionCallback {

    void goSet();

    void cancel();
}
