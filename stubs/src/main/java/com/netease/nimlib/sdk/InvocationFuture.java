// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// handle on a call that has already run; setCallback posts its outcome to the main thread.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
