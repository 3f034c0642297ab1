// Stand-in for the social sign-in SDK's SocialLoginCallback (com.cherish.sdk.social.callback): only the members this app calls.
package com.cherish.sdk.social.callback;

import com.cherish.sdk.social.entities.ThirdInfoEntity;

public interface SocialLoginCallback {
    void loginSuccess(ThirdInfoEntity thirdInfoEntity);

    void socialError(int errorCode, String errorMsg);
}
