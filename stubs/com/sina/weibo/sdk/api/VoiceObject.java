// Stand-in for the old Weibo SDK's VoiceObject (com.sina.weibo.sdk.api): only the members this app calls.
package com.sina.weibo.sdk.api;

public class VoiceObject extends BaseMediaObject {
    public String dataUrl;
    public String dataHdUrl;
    public int duration;
    public String defaultText;
}
