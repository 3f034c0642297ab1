// Stand-in for the old Weibo SDK's WebpageObject (com.sina.weibo.sdk.api): only the members this app calls.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
