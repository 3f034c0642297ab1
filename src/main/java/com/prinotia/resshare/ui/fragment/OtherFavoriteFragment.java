/*
 * Shows the favorites of one given user: newInstance puts the user under KEY_USER_MODEL for
 * FavoriteFragment.handleArgument, and observable() asks for that user's favorites, 30 per page,
 * starting at the current item count.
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

public class OtherFavoriteFragment extends FavoriteFragment {
    private static final String tag = OtherFavoriteFragment.class.getSimpleName();

    public static OtherFavoriteFragment newInstance(UserModel userModel) {

        OtherFavoriteFragment fragment = new OtherFavoriteFragment();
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
        // With no user or an empty id, this falls back to FavoriteFragment's request, which passes
        // no user id.
        if (mUser != null && !TextUtils.isEmpty(mUser.getId())) {
            return ServerApi.getFavorList(mUser.getId(), mItems.size(), 30);
        } else {
            return super.observable();
        }
    }
}
