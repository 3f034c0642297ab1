package com.prinotia.resshare.res.model;

/**
 * A banner: its type tells whether value is a video id, a web page or an app.
 */
public class DataEntity {

    private String type;
    private String title;
    private String img;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getValue() {
        return value;
    }

    /**
     * The type check is case-sensitive and handles null. A missing or unknown type makes all three
     * checks false.
     */
    public boolean isVideoBanner() {
        return "video".equals(type);
    }

    public boolean isWebBanner() {
        return "web".equals(type);
    }

    public boolean isAppBanner() {
        return "app".equals(type);
    }
}
