// Stand-in for the ZhaoCai ad SDK's ZhaoCaiSDK (com.zhaocai.ad.sdk): only the members this app calls.
package com.zhaocai.ad.sdk;

import android.content.Context;

public enum ZhaoCaiSDK {
    INSTANCE;

    volatile String appId;

    public void setAppId(Context context, String appId) {
        this.appId = appId;
    }
}
