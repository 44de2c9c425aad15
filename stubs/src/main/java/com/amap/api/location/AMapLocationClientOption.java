// Stand-in for AMap location (com.amap.api.location), written for this project: the options
// AMapLocationClient reads (one fix or repeated fixes, address lookup or not).
package com.amap.api.location;

/** Settings of an AMapLocationClient. By default it locates repeatedly, every 2 s, with the address. */
public class AMapLocationClientOption {
    private boolean onceLocation = false;
    private boolean needAddress = true;
    /**
     * Fixed at 2000 ms with no setter here, while the AMap option lets setInterval change the time
     * between results.
     */
    private final long interval = 2000;

    /** true: deliver one result, then stop by itself. */
    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /** true: fill city and address through the platform Geocoder when there is one. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    /** Time between two results in repeated mode, in milliseconds. */
    public long getInterval() {
        return interval;
    }
}
