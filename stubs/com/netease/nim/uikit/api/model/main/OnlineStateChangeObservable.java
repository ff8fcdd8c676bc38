// Stand-in for NetEase IM UI kit (com.netease.nim.uikit): online-state observers (states come only from NetEase's event subscription).
package com.netease.nim.uikit.api.model.main;

import java.util.ArrayList;
import java.util.List;

public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }
}
