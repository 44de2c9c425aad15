// Stand-in for AMap search (com.amap.api.services.core), written for this project: a latitude and
// longitude pair.
package com.amap.api.services.core;

/** A point given by latitude and longitude in degrees. */
public class LatLonPoint {
    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
