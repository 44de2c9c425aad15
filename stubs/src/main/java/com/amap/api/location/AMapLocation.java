// Stand-in for AMap location (com.amap.api.location), written for this project: one position fix
// as AMapLocationClient builds it from the platform's LocationManager; errorCode 0 means a fix.
package com.amap.api.location;

/** One location result: coordinates and address on success, a non-zero error code otherwise. */
public class AMapLocation {
    /**
     * Unlike AMap's AMapLocation, which extends android.location.Location, this class is a plain
     * holder, so Location methods such as getTime are not available on it.
     */
    private double latitude;
    private double longitude;
    private int errorCode;
    private String errorInfo = "";
    private String city = "";
    private String cityCode = "";
    private String address = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** 0 for a fix; any other value says why there is none (errorInfo tells it in words). */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return "AMapLocation{latitude=" + latitude + ", longitude=" + longitude + ", errorCode=" + errorCode
                + ", errorInfo=" + errorInfo + ", city=" + city + ", address=" + address + "}";
    }
}
