// Stand-in for AMap location (com.amap.api.location), written for this project: the callback that
// receives each result of AMapLocationClient, on the main thread.
package com.amap.api.location;

/** Receives location results. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
