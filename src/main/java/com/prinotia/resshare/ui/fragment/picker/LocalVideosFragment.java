/*
 * Shows the videos LocalPresenter finds on the device in a three-column grid and forwards every
 * selection change to the CallBack. Loading starts on onLoadData(true), and the result arrives in
 * onLocalVideosLoad. That method replaces the shown list and preselects the filterList paths that
 * appear in it, so setCallBack has to come before the result for the preselection to apply.
 * Progress calls reach the host activity only when it is a VideoLocalListActivity.
 */
package com.prinotia.resshare.ui.fragment.picker;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prinotia.resshare.R;
import com.prinotia.resshare.ui.activity.VideoLocalListActivity;
import com.prinotia.resshare.ui.adapter.VideoPickerAdapter;
import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.view.MvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing the device's videos in a three-column grid and reporting the current selection
 * through CallBack; the device-videos twin of AppVideosFragment.
 */
@CreatePresenter(LocalPresenter.class)
public class LocalVideosFragment extends MvpFragment<ILocalView, LocalPresenter> implements ILocalView {

    /**
     * The same list object the adapter was built with; each load refills it in place.
     */
    private ArrayList<String> videoInfos = new ArrayList<>();
    /**
     * Paths to preselect, filled by setCallBack.
     */
    private ArrayList<String> filterList = new ArrayList<>();
    private VideoPickerAdapter videoPickerAdapter;
    private CallBack callBack;

    /**
     * filterList is copied; only entries also present in the loaded list are preselected.
     */
    public void setCallBack(CallBack callBack, ArrayList<String> filterList) {
        this.callBack = callBack;
        this.filterList.clear();
        this.filterList.addAll(filterList);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_refresh_list;
    }

    @Override
    protected void setUpView() {
        RecyclerView mRecyclerViewVideoList = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerViewVideoList.setLayoutManager(new GridLayoutManager(mActivity, 3));
        videoPickerAdapter = new VideoPickerAdapter(mActivity, videoInfos);
        videoPickerAdapter.setOnItemClickListener(new VideoPickerAdapter.OnItemClickListener() {
            // Camera taps are ignored; this grid reports only video selection.
            @Override
            public void onCameraClick(List<String> selectVideo) {

            }

            @Override
            public void onVideoClick(String path, List<String> selectVideo) {
                // A tap and a selection change both hand over the whole current selection, so the
                // receiver can simply replace its copy.
                if (callBack != null)
                    callBack.onLocalVideosClick(selectVideo);
            }

            @Override
            public void onVideoChange(List<String> selectVideo) {
                if (callBack != null)
                    callBack.onLocalVideosClick(selectVideo);
            }
        });
        mRecyclerViewVideoList.setAdapter(videoPickerAdapter);
    }

    @Override
    public void onLoadData(boolean load) {
        // The presenter's search shows and hides the progress itself.
        if (load) {
            getMvpPresenter().loadLocalVideos();
        }
    }

    /**
     * App videos belong to the twin fragment, so this view ignores them.
     */
    @Override
    public void onAppVideosLoad(List<String> list) {

    }

    @Override
    public void onLocalVideosLoad(List<String> list) {
        // Keeps filterList order and drops paths not on the device. For example, filter [a, x]
        // with loaded [a, b, c] preselects only [a].
        List<String> mList = new ArrayList<>();
        for (String s : filterList) {
            if (list.contains(s)) {
                mList.add(s);
            }
        }
        videoInfos.clear();
        videoInfos.addAll(list);
        // The list is refilled before this check, so it holds the newest data even when a closing
        // screen skips the adapter update.
        if (mActivity == null || mActivity.isFinishing()) return;
        videoPickerAdapter.setNewData(videoInfos, mList);
    }

    @Override
    public void showProgress() {
        // Any other host gets no progress indication.
        if (mActivity instanceof VideoLocalListActivity)
            ((VideoLocalListActivity) mActivity).onShowProgress(true);
    }

    @Override
    public void hideProgress() {
        if (mActivity instanceof VideoLocalListActivity)
            ((VideoLocalListActivity) mActivity).onShowProgress(false);
    }

    public interface CallBack {
        void onLocalVideosClick(List<String> selectVideo);
    }
}
