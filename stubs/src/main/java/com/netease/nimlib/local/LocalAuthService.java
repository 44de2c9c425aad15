// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// login: a non-empty account and token make that account the logged-in one.
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

final class LocalAuthService implements AuthService {

    /** A rejected login leaves the previous account logged in. */
    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return LocalFuture.failed(LocalSdk.CODE_LOGIN_REJECTED);
        }
        LocalSdk.loggedIn(info.getAccount());
        return LocalFuture.succeeded(info);
    }
}
