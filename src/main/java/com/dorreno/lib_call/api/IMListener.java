/*
 * Callback that tells its implementer to refresh IM state.
 */
package com.dorreno.lib_call.api;

public interface IMListener {

    /**
     * 通知IM
     */
    void notifyIM();
}
