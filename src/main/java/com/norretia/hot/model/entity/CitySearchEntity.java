/*
 * Read-only search reply: a list of matches, each with the Chinese name, the city id and a
 * separate display string.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000065: cities matching a keyword.
 */
public class CitySearchEntity {
    private List<CityDataBean> cityData;

    public List<CityDataBean> getCityData() {
        return cityData;
    }

    /**
     * Has the same name as CityListEntity's inner class but carries no coordinates and no index
     * support.
     */
    public static class CityDataBean {
        private String cityCn;
        private String cityId;
        private String showName;

        public String getCityCn() {
            return cityCn;
        }

        public String getCityId() {
            return cityId;
        }

        public String getShowName() {
            return showName;
        }
    }
}
