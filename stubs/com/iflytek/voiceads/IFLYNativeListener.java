// Stand-in for the iFlytek ad SDK's IFLYNativeListener (com.iflytek.voiceads): only the members this app calls.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onConfirm();

    void onCancel();

    void onADLoaded(List<NativeADDataRef> list);

    void onAdFailed(AdError adError);
}
