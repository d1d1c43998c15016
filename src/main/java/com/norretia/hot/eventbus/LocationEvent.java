/*
 * Immutable event that holds one city's name, code and coordinates as strings; the constructor
 * fixes all four values and the getters return them as given.
 */
package com.norretia.hot.eventbus;

/**
 * Posted with the located (or default) city.
 */
public class LocationEvent {
    private final String cityName;
    private final String longitude;
    private final String latitude;
    private final String cityCode;

    /**
     * The arguments come in the order name, longitude, latitude, code. The two coordinate strings
     * are easy to swap, because the compiler cannot tell them apart.
     */
    public LocationEvent(String cityName, String longitude, String latitude, String cityCode) {
        this.cityName = cityName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getCityCode() {
        return cityCode;
    }
}
