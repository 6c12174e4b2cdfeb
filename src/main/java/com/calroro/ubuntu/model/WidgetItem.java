/*
 * Holds two int values, id1 and id2, set together by the constructor.
 */
package com.calroro.ubuntu.model;

public class WidgetItem {
    public int id1;
    public int id2;


    public WidgetItem(int id1, int id2) {
        this.id1 = id1;
        this.id2 = id2;
    }
}
