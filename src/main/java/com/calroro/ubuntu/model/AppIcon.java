/*
 * Wraps a single public list of DemoItem entries named AppIcons.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class AppIcon {
    public ArrayList<DemoItem> AppIcons;
}
