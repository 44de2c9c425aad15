/*
 * LitePal table model for the signed-in user. Its public fields are stored as columns, and most
 * are written directly rather than through setters.
 */
package com.dorreno.lib_common.db;

import org.litepal.crud.LitePalSupport;

/**
 * 已登录用户的本地记录
 */
public class UserInfoRecord extends LitePalSupport {

    public String userId;

    public String nickName;

    public String mobile;

    public String token;

    /** token 有效期（秒） */
    public int expireTime;

    /**
     * The IM account id and its token, kept next to the app's own token.
     */
    public String imId;

    public String imToken;

    /** 1 用户，2 服务者 */
    public int userType;

    /** 6002 资料完整，6003 未选性别，6004 资料未完善 */
    public int statusCode;

    public int sex;

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
