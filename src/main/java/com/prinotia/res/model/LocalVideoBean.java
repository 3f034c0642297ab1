package com.prinotia.res.model;

import java.io.Serializable;

/**
 * A video file on the device: its path and the address of its cover picture.
 */
public class LocalVideoBean implements Serializable {
    /**
     * Both fields stay null until set; the activity passes path straight to VideoView.
     */
    private String path;
    private String coverPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
