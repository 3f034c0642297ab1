package com.ixdetro.polymers.ads.configs;

/**
 * Keys of one ad slot on one platform, read from the online config.
 */
public class ADOnlineConfig {
    /** The platform's app id. */
    public final String appKey;
    /** The slot (position) id on that platform. */
    public final String subKey;
    /** 0 for a single ad such as a splash, otherwise a list slot. */
    public final int adStyle;

    /**
     * Stores the values as given; null or empty keys are not checked here.
     */
    public ADOnlineConfig(String appKey, String subKey, int adStyle) {
        this.appKey = appKey;
        this.subKey = subKey;
        this.adStyle = adStyle;
    }
}
