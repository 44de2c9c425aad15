/*
 * Keeps a per-key SMS captcha cooldown as an absolute end time in milliseconds, stored through
 * MmkvUtils. initTimeCount reads the stored end time and builds a TimeCount that either resumes
 * the running countdown or waits, unstarted, for a full new one. Callers record a new end time
 * with setCaptchaCodeEndTime when a code is sent, and clear it with resetCaptchaCode.
 */
package com.dorreno.lib_common.utils;

import android.widget.TextView;

import com.dorreno.lib_base.utils.MmkvUtils;
import com.dorreno.lib_base.utils.StringUtils;

public class CaptchaUtils {

    /**
     * 返回验证码结束时间
     */
    public static long getCaptchaCodeEndTime (String keyCode) {
        return MmkvUtils.getLong(keyCode, 0);
    }

    /**
     * 设置验证码结束时间
     */
    public static void setCaptchaCodeEndTime (String keyCode, int countDown) {
        // countDown is in seconds; for example, 90 stores now + 90000 ms. Zero or a negative value
        // falls back to a 60-second window.
        if (countDown > 0)
            MmkvUtils.putLong(keyCode, System.currentTimeMillis() + countDown * 1000);
        else
            MmkvUtils.putLong(keyCode, System.currentTimeMillis() + 1 * 60 * 1000);
    }

    /**
     * 重置验证码获取时间
     */
    public  static void resetCaptchaCode (String keyCode) {
        MmkvUtils.putLong(keyCode, 0);
    }

    /**
     * A negative or zero result means the cooldown has passed; a reset key (0) always gives a
     * negative value.
     */
    public static long getSurplusTime(String keyCode){
        long endTime = getCaptchaCodeEndTime(keyCode);
        return endTime - System.currentTimeMillis();
    }

    /**
     * 生成timer
     *
     * @param view                      倒计时文字所在textview
     */
    public static TimeCount initTimeCount(TextView view, String keyCode, String resendText, int countDown, int flag) {
        TimeCount timeCount = null;
        long surplusTime = getSurplusTime(keyCode);
        // The remaining time is positive, so the timer resumes from what is left and starts at
        // once.
        if (surplusTime > 0) {
            timeCount = new TimeCount(surplusTime,1000);
            timeCount.setTextView(view);
            timeCount.start();
        } else {
            // No cooldown is active, so a full-length timer is built but not started; the caller
            // must call start(). A non-positive countDown defaults to 60 seconds, the same as
            // setCaptchaCodeEndTime.
            if (countDown > 0)
                timeCount = new TimeCount(countDown * 1000L, 1000);
            else
                timeCount = new TimeCount(1 * 60 * 1000, 1000);
            timeCount.setTextView(view);
        }
        if (StringUtils.isNotEmpty(resendText)) {
            timeCount.setResendText(resendText);
        }
        timeCount.setFlag(flag);
        return timeCount;
    }
}
