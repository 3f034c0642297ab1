package com.ixdetro.polymers.ads.platform.selfad;

/**
 * One of the app's own ads, as the online config lists it.
 */
public class SelfDataRef {
    /**
     * Built by SelfNativeAD with optString, so absent fields arrive as empty text rather than
     * null.
     */
    private final String imgUrl;
    private final String title;
    private final String link;

    public SelfDataRef(String imgUrl, String title, String link) {
        this.imgUrl = imgUrl;
        this.title = title;
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
