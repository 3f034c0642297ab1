/*
 * Callbacks LocalPresenter uses to deliver lists of video paths and to toggle a progress indicator
 * while loading.
 */
package com.prinotia.resshare.ui.fragment.picker;

import com.xslczx.mvpcustom.view.MvpView;

import java.util.List;

public interface ILocalView extends MvpView {
    void onAppVideosLoad(List<String> list);
    void onLocalVideosLoad(List<String> list);
    void showProgress();
    void hideProgress();
}
