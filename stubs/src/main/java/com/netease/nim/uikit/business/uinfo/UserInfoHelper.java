// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// names shown for accounts; the stand-in keeps no user profiles, so an account shows as itself.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class UserInfoHelper {
    private UserInfoHelper() {
    }

    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return account;
    }
}
