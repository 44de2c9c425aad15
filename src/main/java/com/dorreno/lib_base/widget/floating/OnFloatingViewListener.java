/*
 * Callback with a single no-argument click event.
 */
package com.dorreno.lib_base.widget.floating;

public interface OnFloatingViewListener {
    void onClick();
}
