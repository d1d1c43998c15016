/*
 * Stand-in for the Baidu location SDK's BDLocation: one location result. The stand-in LocationClient
 * fills it from the device's fix in res/values/settings.xml.
 */
package com.baidu.location;

public class BDLocation {
    /** Result type of a fix made from GPS. */
    public static final int TypeGpsLocation = 61;
    /** Result type of a fix made from the offline position data. */
    public static final int TypeOffLineLocation = 66;
    /** Result type of a fix made from the network position. */
    public static final int TypeNetWorkLocation = 161;
    /** Result type when no position could be found. */
    static final int TypeServerError = 167;

    int locType = TypeServerError;
    double latitude;
    double longitude;
    String country;
    String province;
    String city;
    String cityCode;
    String district;
    String addrStr;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
