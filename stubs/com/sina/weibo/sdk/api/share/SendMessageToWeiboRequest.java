// Stand-in for the old Weibo SDK's SendMessageToWeiboRequest (com.sina.weibo.sdk.api.share): only the
// members this app calls.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest extends BaseRequest {
    public WeiboMessage message;

    @Override
    void toBundle(Bundle bundle) {
        WeiboShareSDK.putObject(bundle, "_weibo_message_media", message.mediaObject);
    }
}
