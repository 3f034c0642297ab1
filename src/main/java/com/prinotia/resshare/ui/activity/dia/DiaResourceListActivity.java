/*
 * Shows one collection's videos through PresentDiaVideoRes. The refresh listener calls
 * loadVideoResource(true, id) and the load-more listener calls loadVideoResource(false, id), both
 * with the id of the collection parsed from the intent. Results reach the screen through three
 * public methods: setNewData replaces the list, addMoreData appends a page or ends paging, and
 * loadFail stops the refresh or marks the load-more as failed, depending on the same flag.
 * initData uses the views that setUpView finds, so it must run after it.
 */
package com.prinotia.resshare.ui.activity.dia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.DiaColData;
import com.prinotia.resshare.res.model.DiaVideoDataResult;
import com.prinotia.resshare.ui.presenter.PresentDiaVideoRes;
import com.quarivik.baseui.XAppCompatActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * The videos of one call-show collection in a grid: pull to refresh reloads page 0, reaching the
 * end loads the next page, a tap opens the video's detail. The collection arrives as JSON in the
 * "data" extra.
 */
public class DiaResourceListActivity extends XAppCompatActivity<PresentDiaVideoRes> {

    /**
     * Parsed from the "data" extra in initData; its id goes with every request.
     */
    private DiaColData colData;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvVideo;
    private TextView tvTitle;
    /**
     * Created in initData with no data, so the grid starts empty until the first refresh.
     */
    private BaseQuickAdapter<DiaVideoDataResult.DataBean, BaseViewHolder> videoAdapter;

    public static void launch(Context context, DiaColData colData) {
        Intent intent = new Intent(context, DiaResourceListActivity.class);
        // The collection travels as a JSON string and is parsed back with the same Gson type in
        // initData.
        intent.putExtra("data", new Gson().toJson(colData));
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dia_list;
    }

    @Nullable
    @Override
    public PresentDiaVideoRes newP() {
        return new PresentDiaVideoRes();
    }

    @Override
    public void setUpView(@NonNull View root) {
        super.setUpView(root);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.refresh_layout);
        rvVideo = (RecyclerView) root.findViewById(R.id.rv_video);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);
        root.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        colData = new Gson().fromJson(getIntent().getStringExtra("data"), DiaColData.class);
        tvTitle.setText(colData.getName());
        videoAdapter = new BaseQuickAdapter<DiaVideoDataResult.DataBean, BaseViewHolder>(R.layout.item_dia_video, null) {
            @Override
            protected void convert(BaseViewHolder helper, DiaVideoDataResult.DataBean item) {
                ImageView cover = helper.getView(R.id.iv_video_cover);
                // Each tile shows the video's preview image, center-cropped, with a placeholder
                // until it loads.
                Glide.with(mContext).load(item.getPvurl())
                        .apply(new RequestOptions().placeholder(R.drawable.placeholder).centerCrop()).into(cover);
            }
        };
        // The grid is set before the adapter, so the load-more row can take the full width.
        rvVideo.setLayoutManager(new GridLayoutManager(this, 3));
        rvVideo.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data, so the tapped item is handed over as it is.
                DiaResourceDetailActivity.launch(context, videoAdapter.getItem(position));
            }
        });
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // false asks for the next page; passing rvVideo binds the load-more trigger to
                // this list's scrolling.
                getP().loadVideoResource(false, colData.getId());
            }
        }, rvVideo);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                getP().loadVideoResource(true, colData.getId());
            }
        });
        // Triggers onRefresh, so the first page arrives through the same path as a pull. The
        // refresh listener therefore must be set before this call.
        refreshLayout.autoRefresh();
    }

    /** Page 0 replaces the list. */
    public void setNewData(DiaVideoDataResult result) {
        // Stops the refresh indicator before the list is replaced.
        refreshLayout.finishRefresh();
        videoAdapter.setNewData(result.getData());
    }

    /** A further page is appended; an empty page means the end. */
    public void addMoreData(DiaVideoDataResult result) {
        List<DiaVideoDataResult.DataBean> more = result.getData();
        // A null or empty page, e.g. 0 items after the last full one, ends paging. Otherwise the
        // items are appended, and the next scroll to the end may ask again.
        if (more == null || more.isEmpty()) {
            videoAdapter.loadMoreEnd();
        } else {
            videoAdapter.addData(more);
            videoAdapter.loadMoreComplete();
        }
    }

    /** A failed request ends the refresh, or lets the user retry the load-more. */
    public void loadFail(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            videoAdapter.loadMoreFail();
        }
    }
}
