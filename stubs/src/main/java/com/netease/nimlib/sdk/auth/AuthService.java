// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// login. In-process a non-empty account and token succeed when the account is new or the token is the one it first logged in with.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Unlike the real AuthService, this one has no logout(), and login gives a plain InvocationFuture
 * instead of an abortable one.
 */
public interface AuthService {
    /** Succeeds with the same LoginInfo, or fails with LocalSdk.CODE_LOGIN_REJECTED when account or token is empty or the token is not the account's. */
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
