/*
 * Serializable lon and lat strings without accessors, reachable only by reflection.
 */
package com.calroro.ubuntu.model.weather;

import java.io.Serializable;

public class Coord implements Serializable {

    private String lon;

    private String lat;

}
