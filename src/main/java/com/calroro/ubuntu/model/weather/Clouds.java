/*
 * Serializable single-string holder with no accessors; only reflection can set or read it.
 */
package com.calroro.ubuntu.model.weather;

import java.io.Serializable;

public class Clouds implements Serializable {

    private String all;

}
