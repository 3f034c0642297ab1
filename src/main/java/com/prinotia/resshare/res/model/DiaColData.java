package com.prinotia.resshare.res.model;

/**
 * One call-show collection: its id (the key for its videos), name and cover image.
 */
public class DiaColData {

    private String id;
    private String name;
    private String cover;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
