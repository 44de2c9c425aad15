// Stand-in for the NIM SDK (com.netease.nimlib.sdk), written for this project:
// signalling events addressed to the logged-in account, delivered on the main thread.
package com.netease.nimlib.sdk.avsignalling;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;

import java.util.ArrayList;

public interface SignallingServiceObserver {
    /** Events sent while the account is logged in, one at a time; register false removes the observer. */
    void observeOnlineNotification(Observer<ChannelCommonEvent> observer, boolean register);

    /** Offline-enabled events sent while the account was not logged in, as one list after its next login. */
    void observeOfflineNotification(Observer<ArrayList<ChannelCommonEvent>> observer, boolean register);
}
