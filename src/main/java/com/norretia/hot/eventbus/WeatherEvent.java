/*
 * Immutable event that bundles the header's temperature text, a level label and a colour value for
 * that label; the constructor fixes all three.
 */
package com.norretia.hot.eventbus;

/**
 * Posted with the current weather of the chosen city for the home header.
 */
public class WeatherEvent {
    private final String temperature;
    private final String weatherLevel;
    /**
     * A plain int with no range check, so any value given to the constructor is passed on
     * unchanged.
     */
    private final int tvWeatherLevelColor;

    public WeatherEvent(String temperature, String weatherLevel, int tvWeatherLevelColor) {
        this.temperature = temperature;
        this.weatherLevel = weatherLevel;
        this.tvWeatherLevelColor = tvWeatherLevelColor;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeatherLevel() {
        return weatherLevel;
    }

    public int getTvWeatherLevelColor() {
        return tvWeatherLevelColor;
    }
}
