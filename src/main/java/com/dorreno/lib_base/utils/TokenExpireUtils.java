/*
 * Tracks token expiry by converting a lifetime in seconds into an absolute millisecond deadline
 * stored in MmkvUtils under "token_expire_time". The setter stores the deadline, the getter turns
 * it back into whole seconds remaining, and the clear method removes the key.
 */
package com.dorreno.lib_base.utils;

/**
 *@description: token过期的时间处理方法类
 */
public class TokenExpireUtils {
    /**
     * 设置token过期的时间
     * @param expireTime
     */
    public static void setTokenExpireTime(long expireTime){
        // expireTime is in seconds, e.g. 7200 stores the current time plus 7,200,000 ms.
        MmkvUtils.putLong("token_expire_time", expireTime * 1000 + System.currentTimeMillis());
    }
    /**
     * 清除剩下的时间
     */
    public static void clearExpireTime(){
        MmkvUtils.removeValue("token_expire_time");
    }
    /**
     * 获取当前token过期剩余的时间 秒
     * @return
     */
    public static int getLastTokenExpireTime(){
        // 0 is the default when no deadline has been stored, so an unset or cleared key returns 0.
        long currentTime = MmkvUtils.getLong("token_expire_time", 0);
        if (currentTime != 0){
            // Integer division truncates toward zero, so the result is negative once the deadline
            // has passed, e.g. 1500 ms left gives 1.
            return (int)((currentTime - System.currentTimeMillis()) / 1000);
        }else{
            return 0;
        }
    }
}
