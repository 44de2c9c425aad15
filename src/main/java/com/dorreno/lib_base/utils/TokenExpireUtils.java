package com.dorreno.lib_base.utils;

import com.dorreno.lib_base.core.Const;

/**
 *@description: token过期的时间处理方法类
 */
public class TokenExpireUtils {
    /**
     * 设置token过期的时间
     * @param expireTime
     */
    public static void setTokenExpireTime(long expireTime){
        MmkvUtils.putLong(Const.PlatformKey.TOKEN_EXPIRE_TIME, expireTime * 1000 + System.currentTimeMillis());
    }
    /**
     * 清除剩下的时间
     */
    public static void clearExpireTime(){
        MmkvUtils.removeValue(Const.PlatformKey.TOKEN_EXPIRE_TIME);
    }
    /**
     * 获取当前token过期剩余的时间 秒
     * @return
     */
    public static int getLastTokenExpireTime(){
        long expireAt = MmkvUtils.getLong(Const.PlatformKey.TOKEN_EXPIRE_TIME, 0);
        if (expireAt != 0){
            return (int)((expireAt - System.currentTimeMillis()) / 1000);
        }else{
            return 0;
        }
    }
}
