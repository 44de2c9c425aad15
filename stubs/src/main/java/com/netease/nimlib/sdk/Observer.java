// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// receives events registered through the observer services; called on the main thread.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
