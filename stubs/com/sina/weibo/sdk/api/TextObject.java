// Stand-in for the old Weibo SDK's TextObject (com.sina.weibo.sdk.api): only the members this app calls.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
