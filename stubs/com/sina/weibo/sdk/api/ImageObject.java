// Stand-in for the old Weibo SDK's ImageObject (com.sina.weibo.sdk.api): only the members this app calls.
package com.sina.weibo.sdk.api;

public class ImageObject extends BaseMediaObject {
    public String imagePath;
}
