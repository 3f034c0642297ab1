/*
 * Receives the VideoEntity list built by PresenterVideoSelect, and shows or hides progress while
 * its media search runs.
 */
package com.prinotia.resshare.ui.mvp;

import com.prinotia.resshare.media.VideoEntity;
import com.xslczx.mvpcustom.view.MvpView;

import java.util.List;

public interface ViewVideoSelect extends MvpView {
    void onLoad(List<VideoEntity> videoInfos);

    void showProgress();

    void hideProgress();
}
