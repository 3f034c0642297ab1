/*
 * Shows the server's category list in a two-column grid inside a pull-to-refresh layout. initView
 * finds the views, and initData wires the click handlers and the refresh listener. pullData
 * triggers autoRefresh, whose listener calls requestData; the observer from getDefaultObserver
 * then replaces the adapter data and stops the refresh spinner. A network text view starts hidden,
 * appears when a successful response is empty, and when tapped opens system settings if there is
 * no network or refreshes again otherwise.
 */
package com.prinotia.resshare.ui.fragment.nav;

import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinotia.resshare.R;
import com.prinotia.resshare.http.BaseObserver;
import com.prinotia.resshare.http.DefaultScheduler;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.res.model.BaseResult;
import com.prinotia.resshare.res.model.CategoryBean;
import com.prinotia.resshare.ui.activity.ContentActivity;
import com.prinotia.resshare.ui.adapter.CategoryRvAdapter;
import com.prinotia.resshare.ui.fragment.BaseFragment;
import com.prinotia.resshare.util.AnaUtil;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.NetUtil;
import com.prinotia.resshare.util.ToastUtil;
import com.prinotia.resshare.util.UmUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public class TabCategoryFragment extends BaseFragment {
    private static final String tag = TabCategoryFragment.class.getSimpleName();
    /**
     * Holds the category list; it starts empty and each successful response replaces it whole.
     */
    private CategoryRvAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shown only after a successful but empty response; a failure leaves its visibility unchanged.
     */
    private TextView mNetworkView;

    @Override
    protected int getLayoutId() {
        return R.layout.nav_category_fragment;
    }

    @Override
    public void initView(View view) {
        LogUtil.i(tag, "initView");
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mNetworkView = (TextView) view.findViewById(R.id.network_tv);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void initData() {
        LogUtil.i(tag, "initData");

        // Hidden until a response arrives, so it does not show before the first load.
        mNetworkView.setVisibility(View.GONE);
        mNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LogUtil.i(tag, "v == " + v);
                // With no network the tap opens system settings; with a network it retries through
                // autoRefresh, which reaches requestData via the refresh listener.
                if (!NetUtil.isNetworkAvailable(v.getContext())) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.showToast(mContext, R.string.op_failed);
                        e.printStackTrace();
                    }
                } else {
                    refreshLayout.autoRefresh();
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new CategoryRvAdapter(new ArrayList<CategoryBean>());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores taps whose position is past the current data, e.g. position 5 on a list
                // of 5 items, which get() would reject.
                if (position >= mAdapter.getData().size()) {
                    LogUtil.i(tag, "on item click position out of array size = " + position);
                    return;
                } else {
                    LogUtil.i(tag, "on item click position = " + position);
                }
                AnaUtil.anaClick(mContext, mAdapter.getData().get(position));
                UmUtil.anaCategoryOp(mContext, mAdapter.getData().get(position).getName());
                ContentActivity.launch(mContext, mAdapter.getData().get(position).getId());
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                requestData(true);
            }
        });
    }

    @Override
    public void pullData() {
        LogUtil.i(tag, "pullData");
        // autoRefresh shows the spinner and fires the refresh listener, so this load takes the
        // same path as a manual pull.
        refreshLayout.autoRefresh();
    }

    private void requestData(final boolean isPullRefresh) {
        LogUtil.i(tag, "requestData---->isPullRefresh:" + isPullRefresh);
        // A new observer is built for each call, so it knows whether this request must finish a
        // refresh.
        ServerApi.getCategory().compose(DefaultScheduler.<List<CategoryBean>>getDefaultTransformer()).subscribe(getDefaultObserver(isPullRefresh));
    }

    private Observer<BaseResult<List<CategoryBean>>> getDefaultObserver(final boolean
                                                                                isPullRefresh) {
        return new BaseObserver<List<CategoryBean>>() {
            @Override
            public void onSuccess(@NonNull final List<CategoryBean> mList) {
                // Only pull requests started the refresh animation, so only they finish it.
                if (isPullRefresh) {
                    refreshLayout.finishRefresh();
                }
                // Replaces the data instead of appending, because categories are not paged.
                mAdapter.replaceData(mList);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs from the RecyclerView's queue after replaceData; an empty list
                        // shows the network text.
                        mNetworkView.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(int code, @NonNull String message) {
                // On failure the old categories stay listed and only the spinner is stopped.
                if (isPullRefresh) {
                    refreshLayout.finishRefresh();
                }
            }
        };
    }
}
