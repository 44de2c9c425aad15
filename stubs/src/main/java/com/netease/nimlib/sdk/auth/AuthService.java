// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// login. In-process a non-empty account and token succeed (NetEase's server would check the token).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    /** Succeeds with the same LoginInfo, or fails with LocalSdk.CODE_LOGIN_REJECTED when account or token is empty. */
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
