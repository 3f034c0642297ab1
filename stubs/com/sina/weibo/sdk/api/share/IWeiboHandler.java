// Stand-in for the old Weibo SDK's IWeiboHandler (com.sina.weibo.sdk.api.share): only the members this app calls.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResp);
    }
}
