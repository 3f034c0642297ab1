// Stand-in for the ZhaoCai ad SDK's ZhaoCaiFeedListener (com.zhaocai.ad.sdk): only the members this app calls.
package com.zhaocai.ad.sdk;

import java.util.List;

public interface ZhaoCaiFeedListener {
    void onFeedLoad(List<ZhaoCaiNative> list);

    void onFailed(int code, String message);
}
