/*
 * Holds the city-list reply as groups, each group being a list of cities. Each city implements
 * IndexableEntity, so an indexed list reads the Chinese name as its index text and stores a pinyin
 * string back on the same object. Because setFieldIndexBy writes into cityCn, any value the index
 * list sets there replaces the name that getCityCn returns.
 */
package com.norretia.hot.model.entity;

import com.norretia.hot.widget.indexable.entity.IndexableEntity;
import java.util.List;

/**
 * Reply to 100000064: every city, in groups.
 */
public class CityListEntity {
    private List<CityDataBean> cityData;

    public List<CityDataBean> getCityData() {
        return cityData;
    }

    public static class CityDataBean {
        private List<CityArrBean> cityArr;

        public List<CityArrBean> getCityArr() {
            return cityArr;
        }

        public static class CityArrBean implements IndexableEntity {
            private String cityCn;
            private String cityId;
            private String cityEn;
            private String longitude;
            private String latitude;

            /** Pinyin of cityCn, filled by the index list; not part of the JSON. */
            private transient String pinyin;

            /**
             * Declared explicitly because declaring the four-argument constructor removes the
             * implicit no-argument one.
             */
            public CityArrBean() {
            }

            /**
             * Builds a city in code. cityEn is left null, and pinyin stays unset until the index
             * list fills it.
             */
            public CityArrBean(String cityCn, String cityId, String longitude, String latitude) {
                this.cityCn = cityCn;
                this.cityId = cityId;
                this.longitude = longitude;
                this.latitude = latitude;
            }

            @Override
            public void setFieldIndexBy(String indexField) {
                cityCn = indexField;
            }

            /**
             * Returns cityCn, so a city with a null name has no index text.
             */
            @Override
            public String getFieldIndexBy() {
                return cityCn;
            }

            @Override
            public void setFieldPinyinIndexBy(String pinyin) {
                this.pinyin = pinyin;
            }

            @Override
            public String getFieldPinyinIndexBy() {
                return pinyin;
            }

            public String getCityCn() {
                return cityCn;
            }

            public void setCityCn(String cityCn) {
                this.cityCn = cityCn;
            }

            public String getCityId() {
                return cityId;
            }

            public void setCityId(String cityId) {
                this.cityId = cityId;
            }

            public String getCityEn() {
                return cityEn;
            }

            public String getLongitude() {
                return longitude;
            }

            public String getLatitude() {
                return latitude;
            }
        }
    }
}
