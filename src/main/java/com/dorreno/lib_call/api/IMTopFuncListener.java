/*
 * Click callbacks for the three top shortcuts on an IM screen.
 */
package com.dorreno.lib_call.api;

public interface IMTopFuncListener {

    void onClickWhoWatchMe();

    void onClickSystemMessage();

    void onClickMyFollow();
}
