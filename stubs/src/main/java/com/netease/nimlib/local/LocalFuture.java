// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// outcome of a call that has already run, handed to the callback on the main thread.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.RequestCallback;

final class LocalFuture<T> implements InvocationFuture<T> {
    private final int code;
    private final T result;

    private LocalFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    static <T> LocalFuture<T> succeeded(T result) {
        return new LocalFuture<>(LocalSdk.CODE_OK, result);
    }

    static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(code, null);
    }

    /** The call's effect does not wait for this: without a callback the outcome is simply not reported. */
    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        LocalSdk.post(() -> {
            if (code == LocalSdk.CODE_OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
