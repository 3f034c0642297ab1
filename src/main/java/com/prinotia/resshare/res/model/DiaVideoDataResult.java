package com.prinotia.resshare.res.model;

import java.util.List;

/**
 * One page of a call-show collection's videos: {"code":0,"msg":"ok","data":[...]}.
 */
public class DiaVideoDataResult {

    /**
     * Here data is a JSON array of videos. For the collections, data is an object.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One video: id (also the name of its downloaded files), the mp4 url and the preview image.
     */
    public static class DataBean {

        private String id;
        private String url;
        private String pvurl;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getPvurl() {
            return pvurl;
        }
    }
}
