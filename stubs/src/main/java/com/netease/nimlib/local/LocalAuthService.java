// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// login: a non-empty account and token make that account the logged-in one; an account keeps the
// token of its first login and later logins must bring the same one.
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

final class LocalAuthService implements AuthService {
    private final Map<String, String> tokens = new HashMap<>();

    /** A rejected login leaves the previous account logged in. */
    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        // The token is checked only against one remembered in memory, unlike the NIM SDK, whose
        // login is checked by its server.
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())
                || !info.getToken().equals(tokens.getOrDefault(info.getAccount(), info.getToken()))) {
            return LocalFuture.failed(LocalSdk.CODE_LOGIN_REJECTED);
        }
        tokens.put(info.getAccount(), info.getToken());
        LocalSdk.loggedIn(info.getAccount());
        return LocalFuture.succeeded(info);
    }
}
