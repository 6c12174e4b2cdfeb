/*
 * Serializable readings kept as strings; only temp has a getter, and callers must parse it
 * themselves.
 */
package com.calroro.ubuntu.model.weather;

import java.io.Serializable;

public class Main implements Serializable {

    private String temp;

    private String feels_like;

    private String pressure;

    private String humidity;

    private String temp_min;

    private String temp_max;

    public String getTemp ()
    {
        return temp;
    }

}
