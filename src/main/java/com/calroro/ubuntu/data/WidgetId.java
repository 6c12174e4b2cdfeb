/*
 * Maps one row of WidgetIdsTable, which stores a single integer widget id.
 */
package com.calroro.ubuntu.data;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "WidgetIdsTable")
public class WidgetId extends Model {
    /**
     * The Java field id is stored in the widgetId column, separate from the row id that Model
     * manages.
     */
    @Column(name = "widgetId")
    public int id;

    public void setWidgetIdsTable(int id) {
        this.id = id;
    }
}
