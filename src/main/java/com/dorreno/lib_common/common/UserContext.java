/*
 * Holds the signed-in user in static state and keeps it in step with the LitePal UserInfoRecord
 * table, MMKV and SystemConfig. A login, either from a LoginInfo or on start from the id saved
 * under LOGIN_ACCOUNT_ID, saves or reloads the record and hands it to setUserInfo. setUserInfo
 * copies its fields into the public fields and SystemConfig and starts token-expiry tracking.
 * logout clears the saved id, deletes the row and resets that state before opening the login
 * route. saveToken and setUserSex change the held record, so they need a prior login.
 */
package com.dorreno.lib_common.common;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorreno.lib_base.base.manager.TempDataManager;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.utils.MmkvUtils;
import com.dorreno.lib_base.utils.TokenExpireUtils;
import com.dorreno.lib_common.db.UserInfoRecord;
import com.dorreno.lib_common.model.userInfo.LoginInfo;
import com.dorreno.lib_common.utils.ActivityUtil;

import org.litepal.LitePal;

public class UserContext {

    private static String TAG = "UserContext";

    private static UserInfoRecord mUserInfoRecord;

    public static String userId;
    public static String userFace;
    public static String userName;

    /**
     * 用户是否登录
     */
    public static boolean isLogined() {
        // A held record alone is not enough; its status code must also equal 6002.
        return mUserInfoRecord != null && mUserInfoRecord.statusCode == 6002;
    }

    public static void loginUserInfo(LoginInfo loginInfo) {
        // Reuses the stored row for the same user id, so save() updates it rather than adding a
        // second row for that user.
        UserInfoRecord userInfo = LitePal.where("userId = ?", loginInfo.getUserId()).findFirst(UserInfoRecord.class);
        if (userInfo == null)
            userInfo = new UserInfoRecord();

        userInfo.userId = loginInfo.getUserId();
        userInfo.nickName = loginInfo.getUserId();
        userInfo.mobile = loginInfo.getMobile();
        userInfo.token = loginInfo.getToken();
        userInfo.expireTime = loginInfo.getExpireTime();
        userInfo.imId = loginInfo.getImId();
        userInfo.imToken = loginInfo.getImToken();
        userInfo.userType = loginInfo.getUserType();
        userInfo.statusCode = loginInfo.getStatusCode();

        userInfo.save();
        setUserInfo(userInfo);

        // Saved so that loginUserInfo() with no arguments can restore this account on the next
        // start.
        MmkvUtils.putString("LOGIN_ACCOUNT_ID", mUserInfoRecord.userId);
    }

    public static void loginUserInfo() {
        // When no row matches, the held user and SystemConfig are left as they were.
        UserInfoRecord userInfo = LitePal.where("userId = ?", MmkvUtils.getString("LOGIN_ACCOUNT_ID", ""))
                .findFirst(UserInfoRecord.class);
        if (userInfo != null)
            setUserInfo(userInfo);
    }

    public static void logout() {
        MmkvUtils.putString("LOGIN_ACCOUNT_ID", "");

        if (mUserInfoRecord != null) {
            // The mobile number outlives logout, while the user's row is deleted.
            MmkvUtils.putString("LOGIN_MOBILE", mUserInfoRecord.mobile);
            LitePal.deleteAll(UserInfoRecord.class, "userId = ?", mUserInfoRecord.userId);
        }
        TempDataManager.getInstance().clear();
        // Cleared before navigating, so isLogined() is already false when the login screen opens.
        mUserInfoRecord = null;
        SystemConfig.token = "";
        SystemConfig.userId = "";

        TokenExpireUtils.clearExpireTime();

        ARouter.getInstance().build("/common/login_activity").navigation();
    }

    /**
     * Keeps a refreshed token with the signed-in user, so the next start restores it.
     */
    public static void saveToken(String token, int expireTime) {
        // With no user held, a refreshed token is neither stored nor applied to SystemConfig.
        if (mUserInfoRecord == null) return;
        mUserInfoRecord.token = token;
        mUserInfoRecord.expireTime = expireTime;
        mUserInfoRecord.save();
        SystemConfig.token = token;
        SystemConfig.tokenExpires = expireTime;
        TokenExpireUtils.setTokenExpireTime(expireTime);
    }

    public static UserInfoRecord getUserInfo() {
        return mUserInfoRecord;
    }

    private static void setUserInfo(UserInfoRecord userInfo) {
        if (userInfo == null) {
            return;
        }
        mUserInfoRecord = userInfo;
        userId = userInfo.userId;
        userName = userInfo.nickName;
        // The face comes from the MMKV key user_face, not from the record.
        userFace = MmkvUtils.getString("user_face", "");
        /* 把用户id 存到系统配置 */
        SystemConfig.userId = mUserInfoRecord.userId;
        SystemConfig.mobile = mUserInfoRecord.mobile;
        SystemConfig.userType = mUserInfoRecord.userType;

        SystemConfig.imId = mUserInfoRecord.imId;
        SystemConfig.imToken = mUserInfoRecord.imToken;

        SystemConfig.token = mUserInfoRecord.token;
        SystemConfig.tokenExpires = mUserInfoRecord.expireTime;

        MmkvUtils.putString("LOGIN_MOBILE", mUserInfoRecord.mobile);

        // 记录以及检测过期时间
        TokenExpireUtils.setTokenExpireTime(SystemConfig.tokenExpires);

        // Runs last, after SystemConfig already holds the new token and expiry.
        ActivityUtil.startTokenExpiresService(BaseApp.getCurrentActivity());

    }

    public static void setUserSex(int sex, int userType) {
        // Throws NullPointerException when no user is held, so call this only after a login.
        mUserInfoRecord.setSex(sex);
        mUserInfoRecord.setUserType(userType);
        mUserInfoRecord.save();
    }
}
