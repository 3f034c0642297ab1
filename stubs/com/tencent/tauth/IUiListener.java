// Stand-in for the QQ open SDK's IUiListener (com.tencent.tauth): only the members this app calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
