/*
 * Shows the contributions of one given user: newInstance stores the user in the arguments, and
 * observable() requests that user's uploads, 30 per page starting at getSize(). It falls back to
 * the inherited request when there is no user or the user's id is empty.
 */
package com.prinotia.resshare.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.res.model.BaseResult;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.res.model.UserModel;
import com.prinotia.resshare.util.LogUtil;

import io.reactivex.Observable;

import java.util.List;

public class OtherContributeFragment extends ContributeFragment {
    private static final String tag = OtherFavoriteFragment.class.getSimpleName();

    /**
     * Puts the user under the same key ContributeFragment.handleArgument reads; a null user leaves
     * the bundle empty.
     */
    public static OtherContributeFragment newInstance(UserModel userModel) {

        OtherContributeFragment fragment = new OtherContributeFragment();
        Bundle bundle = new Bundle();
        if (userModel != null) {
            bundle.putSerializable(KEY_USER_MODEL, userModel);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Observable<BaseResult<List<ResourceBean>>> observable() {
        LogUtil.i(tag, "observable user = " + mUser);
        // A null user and an empty id both take the parent's request.
        if (mUser != null && !TextUtils.isEmpty(mUser.getId())) {
            return ServerApi.getUploadList(mUser.getId(), getSize(), 30);
        } else {
            return super.observable();
        }
    }
}
