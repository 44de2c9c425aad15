// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// the observers registered for one kind of change (user info, contacts).
package com.netease.nim.uikit.api.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverList<T> {
    private final List<T> observers = new CopyOnWriteArrayList<>();

    public void registerObserver(T observer, boolean register) {
        if (!register) {
            observers.remove(observer);
        } else if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public List<T> getObservers() {
        return observers;
    }
}
