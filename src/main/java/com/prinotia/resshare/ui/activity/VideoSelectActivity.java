/*
 * Single-video picker showing a four-column grid of local videos from PresenterVideoSelect. The
 * presenter's loadLocalVideos runs on open and on each pull-to-refresh, and its results arrive in
 * onLoad. onLoad replaces the adapter data and ends the refresh. Tapping an item returns its path
 * under "data" with RESULT_OK, but only if the item passes the playable check; otherwise a toast
 * appears and the screen stays open.
 */
package com.prinotia.resshare.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinotia.resshare.R;
import com.prinotia.resshare.media.VideoEntity;
import com.prinotia.resshare.ui.BaseMvpActivity;
import com.prinotia.resshare.ui.adapter.VideoDataAdapter;
import com.prinotia.resshare.ui.mvp.PresenterVideoSelect;
import com.prinotia.resshare.ui.mvp.ViewVideoSelect;
import com.prinotia.resshare.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xslczx.mvpcustom.factory.CreatePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@CreatePresenter(PresenterVideoSelect.class)
public class VideoSelectActivity extends BaseMvpActivity<ViewVideoSelect, PresenterVideoSelect> implements ViewVideoSelect {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private View btnBack;

    private VideoDataAdapter videoDataAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_select;
    }

    @Override
    protected void setUpView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        btnBack = findViewById(R.id.btn_back);
    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty, and onLoad fills it.
        videoDataAdapter = new VideoDataAdapter(new ArrayList<VideoEntity>());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(videoDataAdapter);
        videoDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                VideoEntity entity = videoDataAdapter.getData().get(position);
                String time = videoDataAdapter.timeParse(entity.getVideoDuration());
                // An item counts as unusable when its duration formats to an empty string or its
                // file no longer exists on disk.
                if (TextUtils.isEmpty(time) || !new File(entity.getVideoPath()).exists()) {
                    ToastUtil.showGeneralToast(VideoSelectActivity.this, "当前视频不可用");
                } else {
                    intent.putExtra("data", entity.getVideoPath());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });

        // Auto load-more is off, so the list reloads only through pull-to-refresh.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getMvpPresenter().loadLocalVideos();
            }
        });
        getMvpPresenter().loadLocalVideos();
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onLoad(List<VideoEntity> list) {
        // Replaces the whole list on each load. finishRefresh is also called after the first load,
        // when no refresh gesture is active.
        videoDataAdapter.replaceData(list);
        refreshLayout.finishRefresh();
    }
}
