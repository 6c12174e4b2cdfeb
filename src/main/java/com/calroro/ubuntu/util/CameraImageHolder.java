/*
 * Keeps one instance, created eagerly when the class loads, holding a list of strings; the getter
 * returns the live list, so any caller's edits are shared, while the setter swaps the whole
 * reference.
 */
package com.calroro.ubuntu.util;

import java.util.ArrayList;

public class CameraImageHolder {
    private ArrayList<String> cameraImagesList = new ArrayList<>();
    private static CameraImageHolder ourInstance = new CameraImageHolder();

    public static CameraImageHolder getInstance() {
        return ourInstance;
    }

    private CameraImageHolder() {
    }

    public ArrayList<String> getCameraImagesList() {
        return cameraImagesList;
    }

    public void setCameraImagesList(ArrayList<String> cameraImagesList) {
        this.cameraImagesList = cameraImagesList;
    }
}
