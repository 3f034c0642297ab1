/*
 * Holds one lazily created WeChat API object for the process, kept in a holder-class singleton.
 * initWXAPI creates the object, registers it with the app id, and returns the same object on later
 * calls. getWXAPI only reads the field, so it returns null until a creation has succeeded.
 */
package com.prinotia.resshare.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXManager {

    /**
     * Both entry points are synchronized on the class, so two first calls cannot create two
     * objects.
     */
    public static synchronized IWXAPI initWXAPI(Context context) {
        return getInstance().initWXAPIPrivate(context);
    }

    public static synchronized IWXAPI getWXAPI() {
        return getInstance().iwxapi;
    }

    private IWXAPI iwxapi;

    private static class WXManagerHolder {
        public static final WXManager sInstance = new WXManager();
    }
    
    private static WXManager getInstance() {
        return WXManagerHolder.sInstance;
    }
    
    private IWXAPI initWXAPIPrivate(Context context) {
        if (null == iwxapi) {
            // Any exception or error is printed and swallowed. If creation fails, the field stays
            // null, this call returns null, and the next call tries again.
            try {
                String appId = "YOUR_WX_APP_ID";
                iwxapi = WXAPIFactory.createWXAPI(context, appId);
                iwxapi.registerApp(appId);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            return iwxapi;
        } else {
            return iwxapi;
        }
    }
}
