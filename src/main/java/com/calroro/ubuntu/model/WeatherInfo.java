/*
 * Mutable holder of four weather display values, all kept as strings: location, temprature,
 * weatherConditiongString and weatherIcon, each with a plain getter and setter and no validation.
 */
package com.calroro.ubuntu.model;

public class WeatherInfo {
    /**
     * All four fields start null, so each getter returns null until its matching setter has run.
     */
    private String location ;
    private String temprature ;

    public String getLocation() {
        return location;
    }

    public String getTemprature() {
        return temprature;
    }

    public String getWeatherConditiongString() {
        return weatherConditiongString;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTemprature(String temprature) {
        this.temprature = temprature;
    }

    public void setWeatherConditiongString(String weatherConditiongString) {
        this.weatherConditiongString = weatherConditiongString;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    /**
     * Declared after the accessors, which makes no difference to behaviour.
     */
    private String weatherIcon ;

    private  String weatherConditiongString ;
}
