/*
 * Holds a city's display name and id, set once in the constructor and never changed.
 */
package com.norretia.hot.model.entity;

/**
 * Posted (EventBus) with the city picked from the city search.
 */
public class SearchMidEntity {
    private String cityCn;
    private String cityId;

    /**
     * Both arguments are strings, so swapping name and id still compiles.
     */
    public SearchMidEntity(String cityCn, String cityId) {
        this.cityCn = cityCn;
        this.cityId = cityId;
    }

    public String getCityCn() {
        return cityCn;
    }

    public String getCityId() {
        return cityId;
    }
}
