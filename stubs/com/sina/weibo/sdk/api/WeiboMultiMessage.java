// Stand-in for the old Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): only the members this app calls.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
