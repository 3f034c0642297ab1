/*
 * Lists device videos from DevicePhotos.getAllVideos in a GridView and launches LocalVideoActivity
 * with the tapped item. It follows the same reload pattern as LocalContentFragment. requestDatas
 * runs when the view is built, on each resume and on refreshData. Each run refills mItems in place
 * and shows a placeholder view when no video is found.
 */
package com.prinotia.res.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prinotia.res.activity.LocalVideoActivity;
import com.prinotia.res.model.LocalVideoAdapter;
import com.prinotia.res.model.LocalVideoBean;
import com.prinotia.resshare.R;
import com.prinotia.util.DevicePhotos;
import com.prinotia.resshare.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoContentFragment extends BaseFragment implements View.OnClickListener {
    private static final String tag = LocalVideoContentFragment.class.getSimpleName();

    /**
     * Handed to the adapter once; only its contents change afterwards.
     */
    private ArrayList<LocalVideoBean> mItems = new ArrayList<LocalVideoBean>();
    private LocalVideoAdapter mAdapter;
    private GridView mGridView;
    private View mNothingkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_local_video_fragment, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mNothingkView = view.findViewById(R.id.nothing_tv);
        mGridView = (GridView)view.findViewById(R.id.person_gridview);
        mAdapter = new LocalVideoAdapter(getActivity(), mItems);
        mGridView.setAdapter(mAdapter);
        // Notifies over a still-empty list; the real data arrives from requestDatas below.
        mAdapter.notifyDataSetChanged();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i(tag, "on item click position = " + position);
                // Position is used straight as the index into mItems, the list the adapter was
                // built with.
                LocalVideoActivity.launch(getActivity(), mItems.get(position));
            }
        });
        requestDatas();
    }

    private void requestDatas() {
        // mAdapter is null until onCreateView, so an earlier refreshData does nothing.
        if (mAdapter != null) {
            LogUtil.i(tag, "findAllRes");
            // Runs without a surrounding try, so an exception from the query reaches the caller,
            // such as onResume.
            List<LocalVideoBean> lives = DevicePhotos.getAllVideos(getActivity());
            mItems.clear();
            mItems.addAll(lives);
            mAdapter.notifyDataSetChanged();
            if (mItems.size() <= 0) {
                mNothingkView.setVisibility(View.VISIBLE);
            } else {
                mNothingkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestDatas();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * No view ids are handled; every click falls to the default branch.
     */
    @Override
    public void onClick(View v) {
        LogUtil.i(tag, "onclilck v =" + v);
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Runs the same reload as onResume, wrapped in start and end log lines.
     */
    public void refreshData() {
        LogUtil.i(tag, "refreshData start");
        requestDatas();
        LogUtil.i(tag, "refreshData end");
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

}
