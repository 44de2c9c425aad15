/*
 * Keeps a local countdown of the token's remaining lifetime and refreshes the token when the
 * countdown runs out. A start command with the countDown action seeds the count from
 * TokenExpireUtils and schedules a handler tick every 30 seconds. Each tick subtracts 30 from
 * SystemConfig.tokenExpires and schedules the next tick. If the user is not logged in, or the
 * remaining time is no longer positive, ticking stops and HttpUtil.refreshToken is called. A
 * successful refresh restarts the ticks.
 */
package com.dorreno.lib_common.service;

import android.content.Intent;
import android.os.Message;

import com.dorreno.lib_base.base.resp.BaseService;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.http.entity.RefreshTokenInfo;
import com.dorreno.lib_base.utils.Logger;
import com.dorreno.lib_base.utils.StringUtils;
import com.dorreno.lib_base.utils.TokenExpireUtils;
import com.dorreno.lib_common.common.UserContext;

import io.reactivex.observers.DefaultObserver;

/**
 * token过期刷新Service
 */
public class TokenExpiresService extends BaseService {
    /**
     * The what code of the tick message; onStartCommand and startCountDown remove pending ticks by
     * this value.
     */
    private final int COUNT_WHAT = 1001;
    /**
     * Tick length in seconds, the amount subtracted from tokenExpires. COUNT_DOWN_TIME is the same
     * span in milliseconds, used as the handler delay.
     */
    private final int TIME = 30;
    private final int COUNT_DOWN_TIME = TIME * 1000;

    public static final String ACTION = "countDown";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (null != intent) {
            String action = intent.getAction();
            // Only the countDown action starts a countdown. Removing queued ticks first keeps
            // repeated start commands from running two chains at once.
            if (StringUtils.isNotEmpty(action) && action.equals(ACTION)) {
                //这里移除一下消息，避免消息重复
                getHandler().removeMessages(COUNT_WHAT);

                // Only a positive stored value replaces tokenExpires, so 0 keeps whatever value is
                // already in memory.
                int time = TokenExpireUtils.getLastTokenExpireTime();
                if (time > 0) {
                    SystemConfig.tokenExpires = time;
                }
                startCountDown();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void handleStateMessage(Message message) {
        if (message.what == COUNT_WHAT) {
            // Example: with 100 seconds left, the ticks give 70, 40, 10 and then -20, at which
            // point startCountDown refreshes.
            SystemConfig.tokenExpires -= TIME;
            startCountDown();
        } else if (message.what == 500002) {
            // Message 500002 saves the current token together with the remaining seconds counted
            // down so far.
            UserContext.saveToken(SystemConfig.token, SystemConfig.tokenExpires);
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        if (UserContext.isLogined() && SystemConfig.tokenExpires > 0) {
            Logger.d(TAG, "准备开始倒计时：" + TIME + "\n当前token剩余过期时间为" + SystemConfig.tokenExpires);
            getHandler().sendEmptyMessageDelayed(COUNT_WHAT, COUNT_DOWN_TIME);
        } else {
            //剩余时间为0的时候，刷新token
            getHandler().removeMessages(COUNT_WHAT);
            refreshToken();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null clears every queued message and callback, so no tick runs after
        // destruction.
        getHandler().removeCallbacksAndMessages(null);
        Logger.d(TAG, "移除倒计时");
    }

    /**
     * 刷新token
     */
    private void refreshToken() {

        HttpUtil.refreshToken(new DefaultObserver<DataResp<RefreshTokenInfo>>() {
            @Override
            public void onNext(DataResp<RefreshTokenInfo> infoResp) {
                Logger.d(TAG, "收到响应回调");
                if (infoResp.isSuccess()) {
                    //刷新成功重新开始计时
                    RefreshTokenInfo info = infoResp.getData();
                    UserContext.saveToken(info.token, info.expireTime);
                    Logger.d(TAG, "刷新成功");
                    // A successful refresh resumes the 30-second ticks.
                    getHandler().sendEmptyMessageDelayed(COUNT_WHAT, COUNT_DOWN_TIME);
                }else {
                    // On failure or onError nothing is rescheduled, so the countdown stays stopped
                    // until another countDown start command.
                    Logger.d(TAG, "token刷新失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.d(TAG, "token刷新出现错误");
            }

            @Override
            public void onComplete() {
                Logger.d(TAG, "onComplete");
            }
        });
    }


}
