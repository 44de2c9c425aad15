// Stand-in for the NIM UIKit (com.netease.nim.uikit), written for this project:
// names shown for accounts: the nickname the app's server gave the account (LocalSdk.setName), else the account.
package com.netease.nim.uikit.business.uinfo;

import com.netease.nimlib.local.LocalSdk;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class UserInfoHelper {
    private UserInfoHelper() {
    }

    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        return LocalSdk.name(account);
    }
}
