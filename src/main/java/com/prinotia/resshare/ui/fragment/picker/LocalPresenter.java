/*
 * Loads video file paths for an ILocalView from two sources. loadDownloadData reads stored
 * ResourceBean rows in an RxAsyncTask and keeps only the paths whose mp4 file still exists. It
 * deletes the rows whose file is missing, so the table prunes itself on each load. loadLocalVideos
 * queries device media through MediaSearch and passes each row's "_data" value on as a path. Every
 * callback re-fetches getMvpView and skips the call when it is null, so a detached view is never
 * touched.
 */
package com.prinotia.resshare.ui.fragment.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.prinotia.resshare.media.InterfaceContract;
import com.prinotia.resshare.media.MediaSearch;
import com.prinotia.resshare.media.VideoModelImpl;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.res.model.RxAsyncTask;
import com.xslczx.mvpcustom.presenter.MvpPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class LocalPresenter extends MvpPresenter<ILocalView> {
    public void loadDownloadData() {
        new RxAsyncTask<Void, Void, List<String>>() {
            @Override
            protected List<String> call(Void... params) {
                List<ResourceBean> lives = new ArrayList<>();
                List<String> newLives = new ArrayList<>();
                try {
                    // The query runs only when isExist reports stored rows; otherwise the loop
                    // sees an empty list and the view gets an empty result.
                    if (DataSupport.isExist(ResourceBean.class)) {
                        lives = DataSupport.findAll(ResourceBean.class);
                        // Reverses the order findAll returned, so the last row it returned is
                        // shown first.
                        Collections.reverse(lives);
                    }
                    for (ResourceBean bean : lives) {
                        if (bean.getMp4File().exists()) {
                            newLives.add(bean.getMp4File().getAbsolutePath());
                        } else {
                            // A row whose file is missing is removed from the database, so it will
                            // not appear in later loads either.
                            bean.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                return newLives;
            }

            @Override
            protected void onResult(List<String> lives) {
                super.onResult(lives);
                ILocalView localView = getMvpView();
                if (localView != null)
                    localView.onAppVideosLoad(lives);
            }

            @Override
            protected void onCompleted() {
                super.onCompleted();
                ILocalView localView = getMvpView();
                if (localView != null)
                    localView.hideProgress();
            }
        }.execute();
    }

    public void loadLocalVideos() {
        Context context = getMvpCtx();
        // With any other context no search runs and no callback fires, so the view gets neither
        // progress nor data.
        if (context instanceof FragmentActivity) {
            new MediaSearch((FragmentActivity) context).setLoadingCallback(new InterfaceContract.LoadingCallBack() {
                @Override
                public void showLoading() {
                    ILocalView localView = getMvpView();
                    if (localView != null) localView.showProgress();
                }

                @Override
                public void hideLoading() {
                    ILocalView localView = getMvpView();
                    if (localView != null) localView.hideProgress();
                }
            }).setDataCallback(new InterfaceContract.SearchDataCallBack() {

                @Override
                public void onFinish(@NonNull List<Map<String, Object>> list) {
                    List<String> videoInfos = new ArrayList<>();
                    for (Map<String, Object> map : list) {
                        // Each result row is expected to carry "_data", and its string form
                        // becomes the path.
                        String path = map.get("_data").toString();
                        videoInfos.add(path);
                    }
                    ILocalView localView = getMvpView();
                    // Results go to onLocalVideosLoad, separate from the downloaded list delivered
                    // to onAppVideosLoad.
                    if (localView != null)
                        localView.onLocalVideosLoad(videoInfos);
                }
            }).execute(new VideoModelImpl());
        }

    }
}
