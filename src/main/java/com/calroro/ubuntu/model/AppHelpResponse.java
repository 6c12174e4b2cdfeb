/*
 * Wraps a single public list of DemoItem entries named AppHelp.
 */
package com.calroro.ubuntu.model;

import java.util.ArrayList;

public class AppHelpResponse {
    public ArrayList<DemoItem> AppHelp;
}
