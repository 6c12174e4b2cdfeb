/*
 * Serializable speed and deg strings without accessors, reachable only by reflection.
 */
package com.calroro.ubuntu.model.weather;

import java.io.Serializable;

public class Wind implements Serializable {

    private String speed;

    private String deg;

}
