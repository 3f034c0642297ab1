/*
 * Searches device videos through MediaSearch and delivers them to a ViewVideoSelect as VideoEntity
 * objects carrying a path and a duration. Loading callbacks map onto showProgress and
 * hideProgress, and onFinish builds the entity list. Duration comes from the row's "duration"
 * value when that is present. Otherwise it is read from the file's video track with MediaExtractor
 * and divided by 1000. Each callback checks getMvpView for null, so a detached view is skipped.
 */
package com.prinotia.resshare.ui.mvp;

import Jni.TrackUtils;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.prinotia.resshare.media.InterfaceContract;
import com.prinotia.resshare.media.MediaSearch;
import com.prinotia.resshare.media.VideoEntity;
import com.prinotia.resshare.media.VideoModelImpl;
import com.xslczx.mvpcustom.presenter.MvpPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PresenterVideoSelect extends MvpPresenter<ViewVideoSelect> {
    public void loadLocalVideos() {
        Context context = getMvpCtx();
        // Without a FragmentActivity context nothing is searched and the view receives no
        // callbacks.
        if (context instanceof FragmentActivity) {
            new MediaSearch((FragmentActivity) context).setLoadingCallback(new InterfaceContract.LoadingCallBack() {
                @Override
                public void showLoading() {
                    ViewVideoSelect localView = getMvpView();
                    if (localView != null) localView.showProgress();
                }

                @Override
                public void hideLoading() {
                    ViewVideoSelect localView = getMvpView();
                    if (localView != null) localView.hideProgress();
                }
            }).setDataCallback(new InterfaceContract.SearchDataCallBack() {

                @Override
                public void onFinish(@NonNull List<Map<String, Object>> list) {
                    List<VideoEntity> videoInfos = new ArrayList<>();
                    for (Map<String, Object> map : list) {
                        VideoEntity videoEntity = new VideoEntity();
                        String path = map.get("_data").toString();
                        videoEntity.setVideoPath(path);
                        // A present value is parsed from its string form, so "12345" becomes
                        // 12345; text that does not parse is stored as 0.
                        Object durationValue = map.get("duration");
                        if (durationValue != null) {
                            try {
                                videoEntity.setVideoDuration(Long.parseLong(durationValue.toString()));
                            } catch (NumberFormatException e) {
                                videoEntity.setVideoDuration(0);
                                e.printStackTrace();
                            }
                        } else {
                            // extractor reports microseconds
                            videoEntity.setVideoDuration(getDuration(path) / 1000);
                        }
                        videoInfos.add(videoEntity);
                    }
                    // The whole list is delivered in one call once every row has been converted.
                    ViewVideoSelect localView = getMvpView();
                    if (localView != null)
                        localView.onLoad(videoInfos);
                }
            }).execute(new VideoModelImpl());
        }

    }

    /**
     * Reads KEY_DURATION from the track chosen by TrackUtils.selectVideoTrack and returns it
     * unchanged. The result is 0 when the format has no duration or when any step throws.
     */
    private long getDuration(String url) {
        long res = 0;
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(url);
            int videoTrack = TrackUtils.selectVideoTrack(mediaExtractor);
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(videoTrack);

            if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                res = mediaFormat.getLong(MediaFormat.KEY_DURATION);
            }
        } catch (Exception ignored) {
        } finally {
            // Released also when a call above throws.
            mediaExtractor.release();
        }
        return res;
    }
}
