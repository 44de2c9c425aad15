// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// the online-state observers.
package com.netease.nim.uikit.api.model.main;

import com.netease.nim.uikit.api.model.ObserverList;

public class OnlineStateChangeObservable extends ObserverList<OnlineStateChangeObserver> {
    public void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        registerObserver(observer, register);
    }
}
