// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// told when accounts' user info changes.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
