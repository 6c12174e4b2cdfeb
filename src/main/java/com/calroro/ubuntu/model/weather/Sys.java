/*
 * Serializable country, sunrise and sunset strings without accessors, reachable only by
 * reflection.
 */
package com.calroro.ubuntu.model.weather;

import java.io.Serializable;

public class Sys implements Serializable {

    private String country;

    private String sunrise;

    private String sunset;

}
