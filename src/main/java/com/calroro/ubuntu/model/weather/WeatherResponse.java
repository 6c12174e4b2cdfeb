/*
 * Mutable, Serializable record that groups nested Coord, Clouds, Main, Wind and Sys objects with a
 * list of WeatherCondition entries and the string fields base, visibility, id, cod, name and dt.
 * Each field has a plain getter and setter with no checks, and unset fields stay null.
 */
package com.calroro.ubuntu.model.weather;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization succeeds only if each non-null nested object's class is also Serializable;
 * with no explicit serialVersionUID, adding or renaming members changes the derived id and stops
 * older serialized instances from loading.
 */
public class WeatherResponse  implements Serializable {

    private String visibility;

    private Coord coord;

    private String base;

    private Clouds clouds;

    private Main main;

    private Wind wind;

    /**
     * sys, id, cod, name and dt are package-private, so classes in this package can change them
     * without going through the setters.
     */
    Sys sys;

    String id;

    private ArrayList<WeatherCondition> weather;

    String cod;

    String name;

    String dt;

    public String getBase ()
    {
        return base;
    }

    public void setBase (String base)
    {
        this.base = base;
    }

    public Clouds getClouds ()
    {
        return clouds;
    }

    public void setClouds (Clouds clouds)
    {
        this.clouds = clouds;
    }

    public String getCod ()
    {
        return cod;
    }

    public void setCod (String cod)
    {
        this.cod = cod;
    }

    public Coord getCoord ()
    {
        return coord;
    }

    public void setCoord (Coord coord)
    {
        this.coord = coord;
    }

    public String getDt ()
    {
        return dt;
    }

    public void setDt (String dt)
    {
        this.dt = dt;
    }

    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public Main getMain ()
    {
        return main;
    }

    public void setMain (Main main)
    {
        this.main = main;
    }

    public String getName ()
    {
        return name;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public Sys getSys ()
    {
        return sys;
    }

    public void setSys (Sys sys)
    {
        this.sys = sys;
    }

    public String getVisibility ()
    {
        return visibility;
    }

    public void setVisibility (String visibility)
    {
        this.visibility = visibility;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it changes this response.
     */
    public ArrayList<WeatherCondition> getWeather ()
    {
        return weather;
    }

    public void setWeather (ArrayList<WeatherCondition> weather)
    {
        this.weather = weather;
    }

    public Wind getWind ()
    {
        return wind;
    }

    public void setWind (Wind wind)
    {
        this.wind = wind;
    }

}
