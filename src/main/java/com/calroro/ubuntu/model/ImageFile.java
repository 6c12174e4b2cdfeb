/*
 * Wraps an image path with a size and last-modified date that are not read from disk: they stay 0
 * and null until the setters fill them, and DialogUtils.showProperties formats both.
 */
package com.calroro.ubuntu.model;

import java.io.File;
import java.util.Date;

public class ImageFile {
    private File path;
    private long size;
    private Date lastModified;

    public ImageFile(String path) {
        this.path = new File(path);
    }

    public File getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }
}
