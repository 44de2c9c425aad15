/*
 * Holds the new token and expiry value returned by a token refresh.
 */
package com.dorreno.lib_base.http.entity;

public class RefreshTokenInfo {
    public String token; //新token
    public int expireTime;
}
