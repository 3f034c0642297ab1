// Stand-in for the ZhaoCai ad SDK's ZhaoCaiSplashListener (com.zhaocai.ad.sdk): only the members this app calls.
package com.zhaocai.ad.sdk;

public interface ZhaoCaiSplashListener {
    void onDismissed();

    void onFailed(int code, String message);

    void onAdShown();

    void onAdClick();
}
