/*
 * Builds a ZhaoCai ad configuration from an online config and registers its appKey as the SDK app
 * id on every call.
 */
package com.ixdetro.polymers.ads.platform.zhaocai;

import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.utils.ContextUtils;
import com.zhaocai.ad.sdk.AdConfiguration;
import com.zhaocai.ad.sdk.ZhaoCaiSDK;

public class ZhaoCaiInit {

    public static AdConfiguration createConfig(ADOnlineConfig config) {
        ZhaoCaiSDK.INSTANCE.setAppId(ContextUtils.getContext(), config.appKey);

        // adStyle 0 asks for one ad; any other style, for example 1, asks for ten.
        return new AdConfiguration.Builder()
                .setAdCount(config.adStyle == 0 ? 1 : 10)
                .setCodeId(config.subKey)
                .build();
    }


}
