// Stand-in for the old Weibo SDK's BaseRequest (com.sina.weibo.sdk.api.share): only the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.os.Bundle;

public abstract class BaseRequest {
    public String transaction;

    /** Writes the request into the extras handed to the Weibo client. */
    abstract void toBundle(Bundle bundle);
}
