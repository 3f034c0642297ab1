// Stand-in for the old Weibo SDK's SendMultiMessageToWeiboRequest (com.sina.weibo.sdk.api.share): only
// the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;

    @Override
    void toBundle(Bundle bundle) {
        WeiboShareSDK.putObject(bundle, "_weibo_message_text", multiMessage.textObject);
        WeiboShareSDK.putObject(bundle, "_weibo_message_image", multiMessage.imageObject);
        WeiboShareSDK.putObject(bundle, "_weibo_message_media", multiMessage.mediaObject);
    }
}
