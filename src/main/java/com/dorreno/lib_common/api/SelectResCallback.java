/*
 * Callback that lets a caller react to choosing video or picture selection.
 */
package com.dorreno.lib_common.api;

public interface SelectResCallback {
    void selectVideo();

    void selectPicture();
}
