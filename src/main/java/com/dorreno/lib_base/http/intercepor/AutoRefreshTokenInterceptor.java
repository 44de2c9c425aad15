/*
 * Before each request, when the stored token expiry is in range, the token is refreshed once while
 * concurrent requests wait. The first thread to find no refresh running sets a shared static flag
 * and calls HttpUtil.refreshToken. It then blocks on a latch until the observer stores the new
 * token and expiry in SystemConfig, clears the flag and notifies waiters. Other threads register a
 * one-shot listener in a shared static list, block on their own latch, and switch to the new token
 * header on success. In every case the request, rebuilt or original, then proceeds down the chain.
 */
package com.dorreno.lib_base.http.intercepor;

import com.dorreno.lib_base.base.manager.MessageCenter;
import com.dorreno.lib_base.base.resp.DataResp;
import com.dorreno.lib_base.config.SystemConfig;
import com.dorreno.lib_base.http.HttpUtil;
import com.dorreno.lib_base.http.entity.RefreshTokenInfo;
import com.dorreno.lib_base.utils.Logger;

import io.reactivex.observers.DefaultObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AutoRefreshTokenInterceptor implements Interceptor {

    /**
     * Static, so one flag is shared by every instance; volatile, so threads see the clear made by
     * the observer's thread.
     */
    private static volatile boolean isRefreshing = false;

    /**
     * Synchronized list; its lock also guards the flag's check-and-set and a waiter's registration.
     */
    private static List<OnRefreshListener> mRefreshListenerList = Collections.synchronizedList(new ArrayList<>());

    public interface OnRefreshListener {
        /**
         * Called once per finished refresh; on failure the token passed is null.
         */
        void onRefresh(boolean isRefreshSuccess, String token);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Logger.d("logger", "当前线程的isRefreshing值为：" + isRefreshing + "\t" + Thread.currentThread().getName());
        // A one-element array lets the anonymous observer and listener replace the request that is
        // finally sent.
        final Request[] request = {chain.request()};
        // 60 * 10 = 600, so only an expiry value from 1 to 599 triggers this path; 0 or less, or
        // 600 and above, sends the request untouched.
        if (SystemConfig.tokenExpires > 0 && SystemConfig.tokenExpires < 60 * 10) {
            // Checked and set under the list's lock so only one of several concurrent requests
            // starts the refresh.
            boolean startRefresh;
            synchronized (mRefreshListenerList) {
                startRefresh = !isRefreshing;
                isRefreshing = true;
            }
            if (startRefresh) {
                Logger.d("logger", "开始刷新token......");
                Logger.d("logger", "刷新的当前请求url地址为：" + request[0].url());
                // Count of one, released by either onNext or onError.
                final CountDownLatch countDownLatch = new CountDownLatch(1);

                HttpUtil.refreshToken(new DefaultObserver<DataResp<RefreshTokenInfo>>() {
                    @Override
                    public void onNext(DataResp<RefreshTokenInfo> dataResp) {
                        Logger.d("logger", "收到响应回调");
                        if (dataResp.isSuccess()) {
                            RefreshTokenInfo refreshTokenInfo = dataResp.getData();
                            SystemConfig.token = refreshTokenInfo.token;
                            SystemConfig.tokenExpires = refreshTokenInfo.expireTime;
                            // The flag is cleared before listeners are notified; the waiter
                            // branch's check right after registering depends on this order.
                            isRefreshing = false;
                            Logger.d("logger", "token刷新成功");
                            //刷新成功，赋给新token
                            request[0] = request[0].newBuilder().header("token", refreshTokenInfo.token).build();
                            //通知token刷新成功
                            MessageCenter.getInstance().sendEmptyMessage(500002);
                            //通知其他线程token更新成功
                            triggerRefreshListener(true, SystemConfig.token);
                            //通知本线程
                            countDownLatch.countDown();
                        } else {
                            isRefreshing = false;
                            //通知其他线程token刷新失败
                            triggerRefreshListener(false, null);
                            //通知本线程
                            countDownLatch.countDown();
                            Logger.d("logger", "token刷新失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isRefreshing = false;
                        //通知本线程
                        countDownLatch.countDown();
                        //通知其他线程
                        triggerRefreshListener(false, null);
                        Logger.d("logger", "token刷新出现错误");
                    }

                    @Override
                    public void onComplete() {
                        // Only logs; the waiting thread is released from onNext or onError.
                        Logger.d("logger", "onComplete");
                    }
                });

                try {
                    // Waits with no timeout; if interrupted, the request goes out with its
                    // original headers.
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    //token刷新出现错误，使用原始token
                }

            } else {
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                OnRefreshListener listener = new OnRefreshListener() {
                    @Override
                    public void onRefresh(boolean isRefreshSuccess, String token) {
                        // Each listener removes itself, so it runs once per refresh.
                        mRefreshListenerList.remove(this);
                        if (isRefreshSuccess) { //token刷新成功，使用新token
                            // The header value is read from SystemConfig, not from the token
                            // argument.
                            request[0] = request[0].newBuilder().header("token", SystemConfig.token).build();
                            countDownLatch.countDown();
                        } else {
                            //token刷新失败，使用原token
                            countDownLatch.countDown();
                        }
                    }
                };
                synchronized (mRefreshListenerList) {
                    mRefreshListenerList.add(listener);
                    // The flag is cleared before listeners are notified, so a refresh that ended
                    // since the check above has missed this listener: take its token now.
                    if (!isRefreshing) {
                        listener.onRefresh(true, SystemConfig.token);
                    }
                }

                try {
                    //当前线程阻塞至等待refresh线程
                    countDownLatch.await();

                } catch (InterruptedException e) {
                    // On interrupt the original request is sent unchanged.
                    Logger.d("logger", "countDownLatch InterruptedException:" + e.toString());
                    //token刷新出现错误，使用原始token
                }
            }
        }
        // Sends either the original request or the copy carrying the refreshed token header.
        return chain.proceed(request[0]);
    }

    /**
     * Copying the synchronized list takes its lock, and iterating the copy lets listeners remove
     * themselves without disturbing the loop.
     */
    private void triggerRefreshListener(boolean isRefreshSuccess, String token) {
        //监听器回调时会将自身移出列表，因此遍历副本
        for (OnRefreshListener listener : new ArrayList<>(mRefreshListenerList)) {
            listener.onRefresh(isRefreshSuccess, token);
        }
    }
}
