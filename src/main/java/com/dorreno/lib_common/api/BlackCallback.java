/*
 * Callback that reports a finished action through one integer status.
 */
package com.dorreno.lib_common.api;

public interface BlackCallback {
    void successResult(int status);
}
