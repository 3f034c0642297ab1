/*
 * Shows the current user's uploaded resources in a three-column grid with paged loading, and opens
 * the detail page for a tapped item marked as an upload. requestUploadDatas fetches through
 * observable(), whose offset is the adapter's current size, so a pull empties the list first. The
 * observer then replaces or appends rows and sets the empty-state text for the logged-in or
 * logged-out case. handleArgument keeps a UserModel passed under KEY_USER_MODEL, and subclasses
 * can override observable() to load another list.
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
import com.prinotia.resshare.ui.adapter.ContributeAdapter;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContributeFragment extends BaseFragment {
	private static final String tag = ContributeFragment.class.getSimpleName();

	protected static final String KEY_USER_MODEL = "key_user_model";

	private RecyclerView mRv;
	private TextView mNothingkView;
	private ContributeAdapter mAdapter;
	protected UserModel mUser;
	
	@Override
	public void handleArgument(Bundle argument){
		super.handleArgument(argument);
		if(argument != null){
			Serializable userSerializable = argument.getSerializable(KEY_USER_MODEL);
			// Any other stored value leaves mUser null.
			if(userSerializable instanceof UserModel){
				mUser = (UserModel) userSerializable;
			}
		}
		LogUtil.i(tag,"onCreate" + " user = "+mUser);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_contibute;
	}

	@Override
	public void initView(View view) {
		mNothingkView = view.findViewById(R.id.nothing_tv);
		mRv = view.findViewById(R.id.contribute_recycler);
	}

	public int getSize(){
		// Returns 0 until initData creates the adapter.
		return mAdapter == null ? 0 : mAdapter.getData().size();
	}

	@Override
	public void initData() {
		mRv.setLayoutManager(new GridLayoutManager(mContext,3));
		mAdapter = new ContributeAdapter(mContext,new ArrayList<>());
		mRv.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				ResourceBean bean = mAdapter.getItem(position);
				if(bean != null){
					// The bean is flagged as an upload before the detail page opens.
					bean.setUpload(true);
					// 跳转至详情页
					DetailActivity.launch(mContext, bean);
				}
			}
		});
		mAdapter.setEnableLoadMore(true);
		// The next page is requested while 7 items are still below the end of the list.
		mAdapter.setPreLoadNumber(7);
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				requestUploadDatas(false);
			}
			
		}, mRv);
	}

	@Override
	public void pullData() {
		requestUploadDatas(true);
	}

	protected Observable<BaseResult<List<ResourceBean>>> observable(){
		// Passes the number of rows already shown as the offset and 30 as the page size. Example:
		// with 60 rows shown it asks from 60; after a pull the list is empty, so it asks from 0.
		return ServerApi.getUploadList(mAdapter.getData().size(),30);
	}
	
	private void requestUploadDatas(boolean isPull) {
		// A pull restarts from offset 0, as FavoriteFragment does: the list is emptied before
		// observable() reads its size.
		if(isPull){
			mAdapter.setNewData(new ArrayList<ResourceBean>());
		}
		observable()
			.compose(DefaultScheduler.getDefaultTransformer())
			.subscribe(getLoginObserver(isPull));
	}
	
	@Override
	public void reloadData(){
		super.reloadData();
		LogUtil.i(tag,"reloadData");
		if(isViewPrepared) {
			requestUploadDatas(true);
		}
	}
	
	private Observer<BaseResult<List<ResourceBean>>> getLoginObserver(final boolean isPull){
		return new BaseObserver<List<ResourceBean>>() {
			@Override
			public void onSuccess(@NonNull List<ResourceBean> mList) {
				if(isPull){
					mAdapter.replaceData(mList);
				}else{
					mAdapter.addData(mList);
					if(mList.isEmpty()){
						mAdapter.loadMoreEnd();
					}else {
						mAdapter.loadMoreComplete();
					}
				}
				// The text always gets the logged-in message here, since a logged-out answer goes
				// to onLogout instead.
				mNothingkView.setVisibility(mAdapter.getData().size()<=0 ? View.VISIBLE : View.GONE);
				mNothingkView.setText(mContext.getResources().getString(R.string.user_upload_nothing_login));
			}
			@Override
			public void onFailure(int code, @NonNull String msg) {
				ToastUtil.showToast(mContext,msg);
				// A failed load-more can be retried from the load-more row; the empty-state text
				// shows only when nothing is listed.
				if(!isPull){
					mAdapter.loadMoreFail();
				}
				mNothingkView.setVisibility(mAdapter.getData().size()<=0 ? View.VISIBLE : View.GONE);
				mNothingkView.setText(mContext.getResources().getString(R.string.user_upload_nothing_login));
			}
			@Override
			public void onLogout() {
				// Clears the list and shows the logged-out message before passing on to the base
				// onLogout.
				mAdapter.replaceData(new ArrayList<ResourceBean>());
				mNothingkView.setVisibility(View.VISIBLE);
				mNothingkView.setText(mContext.getResources().getString(R.string.user_upload_nothing_logout));
				super.onLogout();
			}
		};
	}
}
