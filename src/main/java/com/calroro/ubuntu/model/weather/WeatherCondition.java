/*
 * Serializable string fields for one weather condition; main, description and icon have getters,
 * while id is reachable only by reflection.
 */
package com.calroro.ubuntu.model.weather;

import java.io.Serializable;

public class WeatherCondition implements Serializable {

    private String id;

    private String main;

    private String description;

    private String icon;

    public String getMain ()
    {
        return main;
    }

    public String getDescription ()
    {
        return description;
    }

    public String getIcon ()
    {
        return icon;
    }

}
