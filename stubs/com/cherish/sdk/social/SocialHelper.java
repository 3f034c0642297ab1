// Stand-in for the social sign-in SDK's SocialHelper (com.cherish.sdk.social): only the members this app calls.
// Without the WeChat/QQ client it answers "not installed" as the SDK does; with the client it signs in at
// once with an open id and token made for this device (no nickname, no avatar).
package com.cherish.sdk.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.cherish.sdk.social.callback.SocialLoginCallback;
import com.cherish.sdk.social.entities.ThirdInfoEntity;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SocialHelper {
    /** Error code for "client app not installed". */
    private static final int ERROR_NOT_INSTALLED = -7;
    private static final String WX_PACKAGE = "com.tencent.mm";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static SocialHelper sInstance;

    public static synchronized SocialHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SocialHelper();
        }
        return sInstance;
    }

    public void loginWX(Activity activity, SocialLoginCallback callback) {
        login(activity, WX_PACKAGE, ThirdInfoEntity.PLATFORM_WECHAT, "您还未安装微信客户端", callback);
    }

    public void loginQQ(Activity activity, SocialLoginCallback callback) {
        login(activity, QQ_PACKAGE, ThirdInfoEntity.PLATFORM_QQ, "您还未安装QQ客户端", callback);
    }

    /** The sign-in answers at once, so no result from the client app is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void login(Context context, String clientPackage, final String platform, final String notInstalledMsg,
                       final SocialLoginCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (!isInstalled(context, clientPackage)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.socialError(ERROR_NOT_INSTALLED, notInstalledMsg);
                }
            });
            return;
        }
        // Unlike the SDK, whose ids and tokens come from the platform, one device and platform
        // always get the same open id and token here.
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final ThirdInfoEntity entity = new ThirdInfoEntity(platform, md5(device + ":" + platform + ":openid"),
                md5(device + ":" + platform + ":token"), null, null);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.loginSuccess(entity);
            }
        });
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
