/*
 * Server answer for the banner list: a status code and the banners as DataEntity items.
 */
package com.prinotia.resshare.res.model;

import java.util.List;

public class BannerResult {

    private int code;
    private List<DataEntity> data;

    public int getCode() {
        return code;
    }

    public List<DataEntity> getData() {
        return data;
    }
}
