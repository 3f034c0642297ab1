/*
 * One category as the server sends it: its id, name and cover image, read-only once parsed.
 */
package com.prinotia.resshare.res.model;

import java.io.Serializable;

public class CategoryBean implements Serializable {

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
