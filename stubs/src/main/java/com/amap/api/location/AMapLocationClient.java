// Stand-in for AMap location (com.amap.api.location), written for this project: the position is the
// platform LocationManager's freshest last known fix (GPS, network, passive), the city and address
// come from android.location.Geocoder when present; results are delivered on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/** Locates the device with the options set, and reports every result to the listener. */
public class AMapLocationClient {
    /** No location permission granted to the app. */
    static final int ERROR_NO_PERMISSION = 12;
    /** No provider has a position. */
    static final int ERROR_NO_POSITION = 6;

    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Starts locating; the first result follows on the main thread. Calling it again restarts. */
    public void startLocation() {
        handler.removeCallbacks(locateTask);
        started = true;
        handler.post(locateTask);
    }

    /** Stops delivering results; startLocation starts again. */
    public void stopLocation() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    /** Stops and drops the listener; the client is not used afterwards. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        AMapLocation result = new AMapLocation();
        if (!hasPermission()) {
            result.setErrorCode(ERROR_NO_PERMISSION);
            result.setErrorInfo("缺少定位权限");
            return result;
        }
        Location best = null;
        // Only fixes the platform already cached are read and no new position is requested,
        // whereas the AMap client locates actively through its own service; a device with no
        // cached fix gets error 6 on every run.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : PROVIDERS) {
                Location location;
                try {
                    location = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    location = null;
                }
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            result.setErrorCode(ERROR_NO_POSITION);
            result.setErrorInfo("定位失败，无可用位置");
            return result;
        }
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
        if (option.isNeedAddress()) {
            // City and address come from the platform Geocoder rather than AMap's service, and
            // cityCode is never filled, so it stays empty where AMap results carry one.
            fillAddress(result);
        }
        return result;
    }

    private boolean hasPermission() {
        return context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED
                || context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(),
                android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /** City and address through the platform Geocoder; both stay empty without one or without an answer. */
    private void fillAddress(AMapLocation result) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(result.getLatitude(), result.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            if (address.getLocality() != null) {
                result.setCity(address.getLocality());
            }
            if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
                result.setAddress(address.getAddressLine(0));
            }
        } catch (Exception e) {
            // No address: the fix itself stays valid.
        }
    }
}
