/*
 * Starts a single location fix with address lookup, using a new client on every call. The listener
 * wrapper records latitude and longitude on success and logs failures, then forwards every result,
 * even a null one, to the caller's listener. The newest client is kept in mLocationClient so that
 * it can be stopped.
 */
package com.dorreno.lib_base.helper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorreno.lib_base.core.BaseApp;
import com.dorreno.lib_base.utils.Logger;

/**
 * 高德定位：单次定位，结果在主线程回调，成功时记下最近一次的经纬度
 */
public class LocationManager {
    private static final String TAG = "LocationManager";

    /** 最近一次定位成功的纬度 */
    public static double latitude;
    /** 最近一次定位成功的经度 */
    public static double longitude;
    /** 当前的定位客户端，可用来停止定位 */
    public static AMapLocationClient mLocationClient;

    /** 开始一次定位（带地址），结果交给 listener；单次定位回调后自行结束 */
    public static void getLocation(final AMapLocationListener listener) {
        AMapLocationClient client;
        try {
            // If creating the client throws, the method logs and returns, and the listener never
            // hears back.
            client = new AMapLocationClient(BaseApp.getInstance());
        } catch (Exception e) {
            Logger.e(TAG, "定位初始化失败", e);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 means success. Coordinates are updated only in that case, so a
                // failure leaves the last good fix in place.
                if (location != null && location.getErrorCode() == 0) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                } else if (location != null) {
                    Logger.w(TAG, "定位失败 " + location);
                }
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
        mLocationClient = client;
        client.startLocation();
    }
}
