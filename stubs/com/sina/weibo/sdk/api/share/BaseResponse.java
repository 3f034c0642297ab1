// Stand-in for the old Weibo SDK's BaseResponse (com.sina.weibo.sdk.api.share): only the members this
// app calls. Built by IWeiboShareAPI.handleWeiboResponse from the Weibo client's result intent.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    int type;

    public int getType() {
        return type;
    }
}
