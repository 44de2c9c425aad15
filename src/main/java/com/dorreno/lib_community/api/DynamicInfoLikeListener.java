/*
 * Single-method callback: onLikeClick takes nothing and returns nothing.
 */
package com.dorreno.lib_community.api;

public interface DynamicInfoLikeListener {
    void onLikeClick();
}
