/*
 * Shows ResourceBean records from the LitePal database in a three-column grid, in reverse of the
 * order findAll returns, and opens DetailActivity for a tapped item. requestDatas is the single
 * load path. It runs when the view is built, again on every resume and on refreshData. Each run
 * refills mItems in place, the list the adapter was built with, and shows a placeholder view when
 * nothing was found.
 */
package com.prinotia.res.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinotia.res.model.ResourceAdapter;
import com.prinotia.res.recycler.MultiItemTypeAdapter;
import com.prinotia.res.recycler.divider.SimpleItemDecoration;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.ui.activity.DetailActivity;
import com.prinotia.resshare.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalContentFragment extends NavBaseFragment implements View.OnClickListener {
    private static final String tag = LocalContentFragment.class.getSimpleName();
    /**
     * Cleared and refilled rather than replaced, so the reference given to the adapter stays the
     * same.
     */
    private ArrayList<ResourceBean> mItems = new ArrayList<ResourceBean>();
    private ResourceAdapter mAdapter;
    private View mNothingkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(tag, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(tag, "onCreateView");
        View view = inflater.inflate(R.layout.content_local_fragment, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        LogUtil.i(tag, "initView");
        mNothingkView = view.findViewById(R.id.nothing_tv);
        RecyclerView mRv = (RecyclerView)view.findViewById(R.id.person_recycler);
        // Three items per row.
        mRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mAdapter = new ResourceAdapter(getActivity(), R.layout.resource_item_layout, mItems);
        mRv.setAdapter(mAdapter);
        mRv.addItemDecoration(new SimpleItemDecoration(2));
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LogUtil.i(tag, "on item click position = " + position);
                // The adapter position is used directly as the index into mItems.
                DetailActivity.launch(getActivity(), mItems.get(position));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // First load. onResume reloads, so the database is read twice when the fragment first
        // appears.
        requestDatas();
    }

    private void requestDatas() {
        LogUtil.i(tag, "requestDatas mAdapter = " + mAdapter);
        // mAdapter is null until onCreateView has run, so a refreshData call on a fragment without
        // a view loads nothing.
        if (mAdapter != null) {
            List<ResourceBean> lives = new ArrayList<>();
            LogUtil.i(tag, "findAllRes");
            try {
                // If the table does not exist, lives stays an empty list and the placeholder is
                // shown.
                if (DataSupport.isExist(ResourceBean.class)) {
                    lives = DataSupport.findAll(ResourceBean.class);
                    Collections.reverse(lives);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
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
        // Reloads on each return to the foreground so database changes made meanwhile appear.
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

    @Override
    public void onClick(View v) {
        LogUtil.i(tag, "onclilck v =" + v);
    }

    @Override
    public void refreshData() {
        LogUtil.i(tag, "refreshData start");
        requestDatas();
        LogUtil.i(tag, "refreshData end");
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

}
