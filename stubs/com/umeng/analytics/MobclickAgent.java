// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.analytics): only the members this app calls;
// events are written to the log instead of being sent to the analytics service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }
}
