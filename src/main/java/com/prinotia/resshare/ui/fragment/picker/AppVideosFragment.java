/*
 * Shows downloaded video paths in a three-column grid and reports the current selection to a host
 * callback. The host calls setCallBack first, passing the callback and the paths that should start
 * selected. onLoadData(true) shows progress and asks LocalPresenter to load. The presenter then
 * calls onAppVideosLoad with the paths, and the fragment hands the adapter both the full list and
 * the subset of preselected paths that are still present. The progress indicator only appears when
 * the host activity is a VideoLocalListActivity.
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

@CreatePresenter(LocalPresenter.class)
public class AppVideosFragment extends MvpFragment<ILocalView, LocalPresenter> implements ILocalView {

    /**
     * The adapter is built on this same list instance, and onAppVideosLoad refills it in place
     * instead of replacing it.
     */
    private ArrayList<String> videoInfos = new ArrayList<>();
    /**
     * Paths to preselect, copied from the host in setCallBack and checked against each loaded
     * list.
     */
    private ArrayList<String> filterList = new ArrayList<>();
    private VideoPickerAdapter videoPickerAdapter;
    private CallBack callBack;

    public void setCallBack(CallBack callBack, ArrayList<String> filterList) {
        this.callBack = callBack;
        // Copying into our own list means later changes to the caller's list do not alter the
        // preselection.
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
            @Override
            public void onCameraClick(List<String> selectVideo) {

            }

            @Override
            public void onVideoClick(String path, List<String> selectVideo) {
                if (callBack != null)
                    callBack.onAppVideosClick(selectVideo);
            }

            @Override
            public void onVideoChange(List<String> selectVideo) {
                if (callBack != null)
                    callBack.onAppVideosClick(selectVideo);
            }
        });
        mRecyclerViewVideoList.setAdapter(videoPickerAdapter);
    }

    @Override
    public void onLoadData(boolean load) {
        // Passing false does nothing, so no progress is shown and no load starts.
        if (load) {
            showProgress();
            getMvpPresenter().loadDownloadData();
        }
    }

    @Override
    public void onAppVideosLoad(List<String> list) {
        // Keeps preselected paths that the load still returns, in filterList order; for example
        // filterList [a, c] and list [a, b] give [a], because c's file is gone.
        List<String> mList=new ArrayList<>();
        for (String s : filterList) {
            if(list.contains(s)){
                 mList.add(s);
            }
        }
        videoInfos.clear();
        videoInfos.addAll(list);
        // If the activity is gone or finishing, the backing list is updated but the adapter is not
        // refreshed.
        if (mActivity == null || mActivity.isFinishing()) return;
        videoPickerAdapter.setNewData(videoInfos,mList);
    }

    @Override
    public void onLocalVideosLoad(List<String> list) {

    }

    @Override
    public void showProgress() {
        if (mActivity instanceof VideoLocalListActivity)
            ((VideoLocalListActivity) mActivity).onShowProgress(true);
    }

    @Override
    public void hideProgress() {
        if (mActivity instanceof VideoLocalListActivity)
            ((VideoLocalListActivity) mActivity).onShowProgress(false);
    }

    public interface CallBack {
        void onAppVideosClick(List<String> selectVideo);
    }
}
