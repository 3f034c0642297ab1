// Stand-in for the old Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk.api.share): only the members this
// app calls. The share API talks to the Weibo client (com.sina.weibo) by intents: without the client
// registerApp/sendRequest answer false and isWeiboAppInstalled false, as the SDK does; the client's
// result comes back as an intent whose extras handleWeiboResponse reads.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;

public class WeiboShareSDK {
    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final String RESP_ERRCODE = "_weibo_resp_errcode";
    static final String TRANSACTION = "_weibo_transaction";
    static final String COMMAND_TYPE = "_weibo_command_type";
    static final int COMMAND_SHARE = 1;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean isLoadLib) {
        return new ShareAPI(context.getApplicationContext(), appKey);
    }

    static void putObject(Bundle bundle, String key, BaseMediaObject object) {
        if (object == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("identify", object.identify);
        b.putString("title", object.title);
        b.putString("description", object.description);
        b.putString("actionUrl", object.actionUrl);
        b.putByteArray("thumbData", object.thumbData);
        if (object instanceof TextObject) {
            b.putString("text", ((TextObject) object).text);
        }
        if (object instanceof ImageObject) {
            b.putString("imagePath", ((ImageObject) object).imagePath);
        }
        bundle.putBundle(key, b);
    }

    private static class ShareAPI implements IWeiboShareAPI {
        private final Context context;
        private final String appKey;

        ShareAPI(Context context, String appKey) {
            this.context = context;
            this.appKey = appKey;
        }

        private PackageInfo client() {
            try {
                return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean registerApp() {
            if (client() == null) {
                return false;
            }
            Intent intent = new Intent("com.sina.weibo.sdk.Intent.ACTION_WEIBO_REGISTER");
            intent.setPackage(WEIBO_PACKAGE);
            intent.putExtra("_weibo_appPackage", context.getPackageName());
            intent.putExtra("_weibo_appKey", appKey);
            context.sendBroadcast(intent);
            return true;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return client() != null;
        }

        /** The client's version code stands for its API level; -1 without the client. */
        @Override
        public int getWeiboAppSupportAPI() {
            PackageInfo info = client();
            return info == null ? -1 : info.versionCode;
        }

        @Override
        public boolean sendRequest(Activity activity, BaseRequest request) {
            if (client() == null) {
                return false;
            }
            Bundle extras = new Bundle();
            extras.putString("_weibo_appPackage", context.getPackageName());
            extras.putString("_weibo_appKey", appKey);
            extras.putString(TRANSACTION, request.transaction);
            extras.putInt(COMMAND_TYPE, COMMAND_SHARE);
            request.toBundle(extras);
            Intent intent = new Intent("com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
            intent.setPackage(WEIBO_PACKAGE);
            intent.putExtras(extras);
            activity.startActivity(intent);
            return true;
        }

        /** Reads the result the client put into the intent; false (no callback) for any other intent. */
        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || handler == null || !intent.hasExtra(RESP_ERRCODE)) {
                return false;
            }
            BaseResponse resp = new BaseResponse();
            resp.errCode = intent.getIntExtra(RESP_ERRCODE, -1);
            resp.type = intent.getIntExtra(COMMAND_TYPE, COMMAND_SHARE);
            handler.onResponse(resp);
            return true;
        }
    }
}
