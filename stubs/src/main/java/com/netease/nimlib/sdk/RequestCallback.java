// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// result of an asynchronous call; exactly one method runs, on the main thread.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
