// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// folds the three RequestCallback outcomes into onResult(code, result, exception).
package com.netease.nimlib.sdk;

import com.netease.nimlib.local.LocalSdk;

public abstract class RequestCallbackWrapper<T> implements RequestCallback<T> {

    /** code is 200 on success; result is null unless it succeeded, exception is set only for onException. */
    public abstract void onResult(int code, T result, Throwable exception);

    @Override
    public void onSuccess(T result) {
        onResult(LocalSdk.CODE_OK, result, null);
    }

    @Override
    public void onFailed(int code) {
        onResult(code, null, null);
    }

    @Override
    public void onException(Throwable exception) {
        onResult(LocalSdk.CODE_EXCEPTION, null, exception);
    }
}
