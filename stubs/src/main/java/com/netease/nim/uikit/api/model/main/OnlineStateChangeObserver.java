// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// told when accounts go on- or offline.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
