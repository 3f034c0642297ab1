/*
 * Keeps one process-wide Tencent instance, created on first use. On creation it is primed with a
 * saved QQ token, expiry and openId read from preferences under the QQ_* keys. Both methods are
 * synchronized on the singleton, so concurrent first calls create only one instance.
 */
package com.prinotia.share;

import android.content.Context;
import android.text.TextUtils;

import com.prinotia.resshare.live.PrefUtil;
import com.tencent.tauth.Tencent;

public class TencentUtils {

    private final String tag = TencentUtils.class.getSimpleName();

    public static final String QQ_OPENID = "qq_openid";
    public static final String QQ_EXPIRES = "qq_expires";
    public static final String QQ_TOKEN = "qq_token";

    private Tencent mTencent;

    private TencentUtils() {
    }

    public static final TencentUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized Tencent getTencent(Context ctx) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx);

            // 初始化 token 过期等信息
            String qqtoken = PrefUtil.getString(ctx, QQ_TOKEN, null);
            String expires = PrefUtil.getString(ctx, QQ_EXPIRES, null);
            String openId = PrefUtil.getString(ctx, QQ_OPENID, null);

            // All three saved values must be non-empty; otherwise the instance starts without a
            // session.
            if (!TextUtils.isEmpty(qqtoken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(qqtoken, expires);
                mTencent.setOpenId(openId);
            }

        }

        return mTencent;
    }

    public synchronized void clearQqToken(Context ctx) {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx);
        }

        // Only the in-memory session is cleared; the saved preferences are not touched here.
        mTencent.setAccessToken(null, "0");
        mTencent.setOpenId(null);
    }

    private static class SingletonHolder {
        private static final TencentUtils INSTANCE = new TencentUtils();
    }

}
