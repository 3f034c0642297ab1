/*
 * Shows a three-column grid of favorited resources, loaded from the server 30 at a time, with
 * load-more paging and an empty-state text. initView must run before initData, which binds the
 * adapter to mItems, and pullData or reloadData then start a fresh load. requestFavorData handles
 * every request: a pull clears mItems first, each page is appended, and hasMoreData decides
 * whether the adapter's load-more row ends, completes or shows a failure. Subclasses swap the
 * server call by overriding observable(), which pages by the current mItems.size().
 */
package com.prinotia.resshare.ui.fragment;

import android.os.Bundle;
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
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.res.model.UserModel;
import com.prinotia.resshare.ui.activity.DetailActivity;
import com.prinotia.resshare.ui.adapter.ResourceAdapter;
import com.prinotia.resshare.util.LogUtil;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class FavoriteFragment extends BaseFragment {
    private static final String tag = FavoriteFragment.class.getSimpleName();
    /**
     * Bundle key for the Serializable UserModel; the subclass newInstance methods write it and
     * handleArgument reads it.
     */
    protected static final String KEY_USER_MODEL = "key_user_model";

    /**
     * The list shared with the adapter and used as the paging offset; it is cleared on a pull and
     * appended on success, never replaced by another list.
     */
    protected ArrayList<ResourceBean> mItems = new ArrayList<>();
    /**
     * Only requestFavorData sets this: true after a full 30-item page or a failed load-more, false
     * otherwise; the load-more listener reads it before fetching.
     */
    private boolean hasMoreData;
    private RecyclerView mRv;
    protected UserModel mUser;
    private ResourceAdapter mAdapter;
    private TextView mNothingkView;

    @Override
    public void handleArgument(Bundle argument) {
        super.handleArgument(argument);
        if (argument != null) {
            Serializable object = argument.getSerializable(KEY_USER_MODEL);
            // A missing key or a value of any other type leaves mUser null.
            if (object instanceof UserModel) {
                mUser = (UserModel) object;
            }
        }
        LogUtil.i(tag, "onCreate user = " + mUser);
    }

    @Override
    public void initData() {
        // mRv is found in initView, so initData must run after it.
        mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new ResourceAdapter(mContext, R.layout.resource_item_layout, mItems);
        mRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter shows mItems itself, so the tapped position indexes straight into
                // it.
                DetailActivity.launch(mContext, mItems.get(position), true);
            }
        });
        mAdapter.setEnableLoadMore(true);
        // The adapter asks for the next page once the list is scrolled to within seven items of
        // its end.
        mAdapter.setPreLoadNumber(7);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!hasMoreData) {
                    // Defers loadMoreEnd to the RecyclerView's message queue instead of calling it
                    // inside the adapter's load-more callback.
                    mRv.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.loadMoreEnd();
                        }
                    });
                } else {
                    // Fetches the next page; the offset is the current mItems.size(), so the page
                    // is appended after the loaded items.
                    requestFavorData(false);
                }
            }
        }, mRv);
    }

    @Override
    public void pullData() {
        LogUtil.i(tag, "pullData");
        requestFavorData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public void initView(View view) {
        mNothingkView = (TextView) view.findViewById(R.id.nothing_tv);
        mRv = (RecyclerView) view.findViewById(R.id.favorite_recycler);
    }

    protected Observable<BaseResult<List<ResourceBean>>> observable() {
        // The offset is the number of items already loaded and the limit is 30; after two full
        // pages the third request starts at offset 60.
        return ServerApi.getFavorList(mItems.size(), 30);
    }

    private void requestFavorData(final boolean isPull) {
        if (isPull) {
            // Clearing before the request makes observable() ask for offset 0.
            mItems.clear();
            mAdapter.setNewData(mItems);
        }
        // Stays false unless a full page of 30 arrives or a load-more fails; any shorter or empty
        // page marks the end.
        hasMoreData = false;
        observable()
                .compose(DefaultScheduler.<List<ResourceBean>>getDefaultTransformer())
                .subscribe(new BaseObserver<List<ResourceBean>>() {
                    @Override
                    public void onSuccess(@NonNull List<ResourceBean> mList) {
                        if (mList.size() != 0) {
                            // Exactly 30 means a full page, so another may follow; 29 or fewer
                            // ends paging.
                            if (mList.size() == 30) {
                                hasMoreData = true;
                            }
                            mItems.addAll(mList);
                        }
                        // Rebound even when the page is empty, so the adapter shows the cleared or
                        // unchanged list.
                        mAdapter.setNewData(mItems);
                        mRv.post(new Runnable() {
                            @Override
                            public void run() {
                                mNothingkView.setVisibility(mItems.size() > 0 ? View.GONE : View.VISIBLE);
                                mNothingkView.setText(mContext.getResources().getString(R.string.user_favor_nothing_login));
                                // A pull leaves the load-more row alone; only load-more requests
                                // are told to end or complete.
                                if (!hasMoreData && !isPull) {
                                    mAdapter.loadMoreEnd();
                                } else if (hasMoreData && !isPull) {
                                    mAdapter.loadMoreComplete();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, @NonNull String message) {
                        // Existing items stay; a failed load-more can be retried from the
                        // load-more row, and the empty-state text shows only when nothing is listed.
                        mAdapter.setNewData(mItems);
                        if (!isPull) {
                            // Re-enables paging so the next load-more retries the same offset,
                            // since nothing was appended.
                            hasMoreData = true;
                            mAdapter.loadMoreFail();
                        }
                        mNothingkView.setVisibility(mItems.size() > 0 ? View.GONE : View.VISIBLE);
                        mNothingkView.setText(mContext.getResources().getString(R.string.user_favor_nothing_login));
                    }

                    @Override
                    public void onLogout() {
                        super.onLogout();
                        // On logout the empty-state text shows the logged-out message whatever the
                        // item count.
                        mAdapter.setNewData(mItems);
                        mNothingkView.setVisibility(View.VISIBLE);
                        mNothingkView.setText(mContext.getResources().getString(R.string.user_favor_nothing_logout));
                    }
                });
    }

    @Override
    public void reloadData() {
        super.reloadData();
        // Skips the refetch unless isViewPrepared is set, since requestFavorData uses mAdapter and
        // mRv.
        if (isViewPrepared) {
            LogUtil.i(tag, "reloadData");
            requestFavorData(true);
        }
    }
}
