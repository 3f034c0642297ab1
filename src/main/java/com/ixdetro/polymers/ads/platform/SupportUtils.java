package com.ixdetro.polymers.ads.platform;

/**
 * Whether each ad SDK is on the class path, probed by name so an absent SDK is never loaded.
 */
public class SupportUtils {

    public static boolean isGdtSupport() {
        return hasClass("com.qq.e.ads.nativ.NativeAD");
    }

    public static boolean isWskjSupport() {
        return hasClass("com.zhaocai.ad.sdk.ZhaoCaiFeed");
    }

    public static boolean isIflySupport() {
        return hasClass("com.iflytek.voiceads.IFLYNativeAd");
    }

    private static boolean hasClass(String name) {
        try {
            // initialize=false checks that the class is present without running its static
            // initialiser.
            Class.forName(name, false, SupportUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
