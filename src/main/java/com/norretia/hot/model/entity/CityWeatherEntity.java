/*
 * Read-only weather reply: one live reading, a list of daily forecasts and an error message.
 * Temperatures are strings, while the air-quality index and the condition codes are ints. The
 * fields have no setters and keep the reply's underscored key names, so they are matched to those
 * keys by name, and renaming a field breaks the match.
 */
package com.norretia.hot.model.entity;

import java.util.List;

/**
 * Reply to 100000057: the weather now and the forecast (item 0 is today).
 */
public class CityWeatherEntity {
    private LiveWeatherBean liveWeather;
    private List<ForectWeatherBean> forectWeather;
    private String errorMsg;

    public LiveWeatherBean getLiveWeather() {
        return liveWeather;
    }

    public List<ForectWeatherBean> getForectWeather() {
        return forectWeather;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static class LiveWeatherBean {
        private String tmp;
        /**
         * Primitive ints stay zero when not filled, so a zero aqi or condition code cannot be told
         * apart from a missing value.
         */
        private int aqi;
        private String cond_txt;
        private int cond_code;
        private String tmp_max;
        private String tmp_min;
        private String wind_sc;
        private String flu;

        public String getTmp() {
            return tmp;
        }

        public int getAqi() {
            return aqi;
        }

        public String getCond_txt() {
            return cond_txt;
        }

        public int getCond_code() {
            return cond_code;
        }

        public String getTmp_max() {
            return tmp_max;
        }

        public String getTmp_min() {
            return tmp_min;
        }

        public String getWind_sc() {
            return wind_sc;
        }

        public String getFlu() {
            return flu;
        }
    }

    /**
     * tmp_max and tmp_min are strings here as well, so parse them before any numeric use.
     */
    public static class ForectWeatherBean {
        private String date;
        private int cond_code_d;
        private String cond_txt_d;
        private String tmp_max;
        private String tmp_min;

        public String getDate() {
            return date;
        }

        public int getCond_code_d() {
            return cond_code_d;
        }

        public String getCond_txt_d() {
            return cond_txt_d;
        }

        public String getTmp_max() {
            return tmp_max;
        }

        public String getTmp_min() {
            return tmp_min;
        }
    }
}
