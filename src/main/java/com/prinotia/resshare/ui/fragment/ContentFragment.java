/*
 * Lists resources in a three-column grid for one feed chosen by a type argument (hot, recommend,
 * new, a category, or a fixed category), with pull-to-refresh, paged load-more and, for the new
 * feed, a banner header. requestData picks the request by type and computes the server offset, and
 * getDefaultObserver inserts ad rows into each page before it replaces or appends the adapter
 * data. Banner clicks open a detail or web page, fetching and caching video details by id when
 * needed. Dragging the list starts a background thread that marks the visible items as viewed and
 * reports them.
 */
package com.prinotia.resshare.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinotia.resshare.R;
import com.prinotia.resshare.http.BaseObserver;
import com.prinotia.resshare.http.DefaultDisposableObserver;
import com.prinotia.resshare.http.DefaultScheduler;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.loader.GlideBannerLoader;
import com.prinotia.resshare.res.model.BannerResult;
import com.prinotia.resshare.res.model.BaseResult;
import com.prinotia.resshare.res.model.DataEntity;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.ui.activity.DetailActivity;
import com.prinotia.resshare.ui.activity.WebUrlActivity;
import com.prinotia.resshare.ui.adapter.ResourceAdAdapter;
import com.prinotia.resshare.util.AnaUtil;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.NetUtil;
import com.prinotia.resshare.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ContentFragment extends BaseFragment {

	private static final String tag = ContentFragment.class.getSimpleName();

	public static final int TYPE_HOT = 0;
	public static final int TYPE_RECOMMEND = 1;
	public static final int TYPE_NEW = 2;
	public static final int TYPE_CATEGORY = 3;
	public static final int TYPE_AMUSEMENT = 4;
	/**
	 * Cache of video details keyed by the banner entry's value, filled by getSourceInfo and kept
	 * for the life of this fragment instance.
	 */
	private Map<String, ResourceBean> resourceBeanMap = new HashMap<>();

	private int dataType;
	private String categoryId;
	private GridLayoutManager layoutManager;

	private RecyclerView mRecyclerView;
	private ResourceAdAdapter mAdapter;
	private SmartRefreshLayout refreshLayout;
	private View loadingView;
	private Banner bannerView;
	private View bannerLayout;
	private TextView mNetworkView;

	public static ContentFragment newInstance(int aType, String aId){
		Bundle args = new Bundle();
		// An empty id is left out, so handleArgument then reads a null categoryId.
		if(!TextUtils.isEmpty(aId)){
			args.putString("categoryId", aId);
		}
		args.putInt("type", aType);
		ContentFragment fragment = new ContentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void handleArgument(Bundle argument){
    	super.handleArgument(argument);
		if(argument != null){
			categoryId = argument.getString("categoryId");
			// getInt gives 0 (TYPE_HOT) when the key is absent.
			dataType = argument.getInt("type");
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.content_fragment;
	}

	@Override
	public void initView(View v) {
		refreshLayout = v.findViewById(R.id.refreshLayout);
		mNetworkView = v.findViewById(R.id.network_tv);
		mRecyclerView = v.findViewById(R.id.recyclerView);
		loadingView = v.findViewById(R.id.loading);
		initBanner();
	}

	private void initBanner() {
		// Inflated against the RecyclerView for its layout params but not attached; initData adds
		// it as the adapter header only for TYPE_NEW.
		bannerLayout = LayoutInflater.from(mContext).inflate(R.layout.view_header_banner, mRecyclerView, false);
		bannerView = bannerLayout.findViewById(R.id.bannerView);
	}

	// 设置轮播图相关数据
	private void setBannerData(@NonNull final List<String> images, @NonNull final List<String> titles, @NonNull final List<DataEntity> datas) {
		// The banner pairs images and titles by index, so an empty or uneven set hides it instead
		// of starting it.
		if (images.size() < 1 || titles.size() < 1 || images.size() != titles.size()) {
			bannerView.setVisibility(View.GONE);
			return;
		}
		bannerView.setVisibility(View.VISIBLE);
		bannerView.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int i) {
				// datas holds the same entries as images and titles, so the click index matches.
				if (i < datas.size()) {
					DataEntity dataEntity = datas.get(i);
					String dataValue = dataEntity.getValue();
					if (dataEntity.isVideoBanner()) { // 视频banner
						loadingView.setVisibility(View.VISIBLE);
						// Video details are cached by id, so a repeat click opens the detail page
						// without a request. The loading view stays visible until the request
						// answers.
						ResourceBean resourceBean = resourceBeanMap.get(dataValue);
						if (resourceBean != null) {
							loadingView.setVisibility(View.GONE);
							DetailActivity.launch(mContext, resourceBean);
						} else {
							getSourceInfo(dataValue);
						}
					} else if (dataEntity.isWebBanner()) { // 网页banner
						WebUrlActivity.launch(mContext, dataValue, dataEntity.getTitle());
					} else if (dataEntity.isAppBanner()){ // 应用banner

					}
				}
			}
		});        //设置样式，里面有很多种样式可以自己都看看效果
		bannerView.setBannerStyle(3);
		//设置图片加载器
		bannerView.setImageLoader(new GlideBannerLoader());
		//设置图片网址或地址的集合
		bannerView.setImages(images);
		//设置轮播的标题集合
		bannerView.setBannerTitles(titles);
		//设置是否自动轮播
		bannerView.isAutoPlay(true);
		//设置轮播时间
		bannerView.setDelayTime(3500);
		//设置指示器位置
		bannerView.setIndicatorGravity(6);
		//banner设置方法全部调用完毕时最后调用
		bannerView.start();

	}

	/**
	 * 获取资源的详情
	 *
	 */
	private void getSourceInfo(final String videoId) {
		ServerApi.getVideoWpDetails(videoId).compose(DefaultScheduler.getDefaultTransformer()).subscribe(new DefaultDisposableObserver<BaseResult<ResourceBean>>() {
			@Override
			public void onFailure(Throwable e) {
				loadingView.setVisibility(View.GONE);
				ToastUtil.showToast(mContext, R.string.op_failed);
			}

			@Override
			public void onSuccess(BaseResult<ResourceBean> response) {
				// Only code 0 caches the result and opens the detail page. Any other code, like a
				// failure, hides the loading view and tells the user.
				if (response.getCode() == 0) {
					ResourceBean resourceBean = response.getRes();
					resourceBeanMap.put(videoId, resourceBean);
					loadingView.setVisibility(View.GONE);
					DetailActivity.launch(mContext, resourceBean);
				} else {
					// Passes null because onFailure never reads its throwable.
					onFailure(null);
				}
			}
		});
	}

	private void requestBannerData() {
		// The banner stays hidden until a usable answer arrives; a failed request leaves it
		// hidden.
		bannerView.setVisibility(View.GONE);
		ServerApi.getBanner().compose(DefaultScheduler.getDefaultTransformer()).subscribe(new DefaultDisposableObserver<BannerResult>() {
			@Override
			public void onFailure(Throwable e) {

			}

			@Override
			public void onSuccess(BannerResult response) {
				List<String> titles = new ArrayList<>();
				List<String> images = new ArrayList<>();
				List<DataEntity> datas = new ArrayList<>();
				if (response.getCode() == 0) {
					List<DataEntity> bannerInfos = response.getData();
					if (bannerInfos != null && !bannerInfos.isEmpty()) {
						for (DataEntity bannerInfo : bannerInfos) {
							// Entries missing an image or a title are skipped whole, which keeps
							// images, titles and datas the same length so a banner click index
							// maps to the right entry. The two checks below then always pass.
							if (TextUtils.isEmpty(bannerInfo.getImg()) || TextUtils.isEmpty(bannerInfo.getTitle())) continue;
							if (!TextUtils.isEmpty(bannerInfo.getImg())) {
								images.add(bannerInfo.getImg());
								LogUtil.e("banner", bannerInfo.getImg());
							}

							if (!TextUtils.isEmpty(bannerInfo.getTitle())) {
								titles.add(bannerInfo.getTitle());
								LogUtil.e("banner", bannerInfo.getTitle());
							}
							datas.add(bannerInfo);
						}
					}
				}
				setBannerData(images, titles, datas);
			}
		});
	}

	@Override
	public void initData() {
		mNetworkView.setVisibility(View.GONE);
		mNetworkView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network the hint opens the system settings screen; otherwise it starts a
				// refresh through the refresh layout, which runs the listener set below.
				if (!NetUtil.isNetworkAvailable(v.getContext())) {
					//跳到系统设置界面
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
		layoutManager = new GridLayoutManager(mContext,3);
		mRecyclerView.setLayoutManager(layoutManager);
		mAdapter = new ResourceAdAdapter(new ArrayList<ResourceBean>());
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Rejects -1 (no adapter position) and positions past the list. Entries without a
				// cover URL are not opened.
				if(position == -1 || position >= mAdapter.getData().size()){
					LogUtil.e(tag,"position out");
					return;
				}
                if(!TextUtils.isEmpty(mAdapter.getData().get(position).getCoverURL())) {
					DetailActivity.launch(mContext, mAdapter.getData().get(position));
				}
			}
		});
		// The scroll listener reads layoutManager, which is assigned just above.
		mRecyclerView.addOnScrollListener(scroll);
		mAdapter.bindToRecyclerView(mRecyclerView);

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				requestData(true);
				if (dataType == TYPE_NEW) {
					requestBannerData();
				}
			}
		});

		if (dataType == TYPE_NEW) {
			// Only the new feed has the banner header. The scroll listener subtracts the header
			// count to turn adapter positions into data indexes.
			mAdapter.addHeaderView(bannerLayout);
		}

		mAdapter.setEnableLoadMore(true);
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				requestData(false);
			}

		}, mRecyclerView);

		((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
	}

	@Override
	public void pullData(){
    	LogUtil.i(tag,"pullData" + dataType);
		// Triggers the refresh listener from initData, which loads page one and, for the new feed,
		// the banner.
		refreshLayout.autoRefresh();
	}

	@Override
	public void reloadData(){
    	super.reloadData();
		LogUtil.d(tag,"reloadData-------->requestData");
		// Requests go out only once the view is prepared, because their callbacks use views set up
		// in initView and initData.
		if(isViewPrepared) {
			requestData(true);
			if (dataType == TYPE_NEW) {
				requestBannerData();
			}
		}
	}
	
	private RecyclerView.OnScrollListener scroll = new RecyclerView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// A report starts only when a drag begins. Example: one header and visible adapter
			// positions 0 to 7 give data indexes 0 to 6; position 0 is the header, so the start is
			// clamped at 0.
			if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
				anaItemView(Math.max(0, firstVisibleItem - mAdapter.getHeaderLayoutCount()), lastVisibleItem - mAdapter.getHeaderLayoutCount());
			}
		}
	};

	private void anaItemView(final int startPos,final int endPos){
		// A copy taken on the main thread, so a refresh or load-more changing the adapter's list
		// does not race with the loop below.
		final List<ResourceBean> data = new ArrayList<>(mAdapter.getData());
		Thread t= new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					LogUtil.i(tag,String.format("开启线程统计从%1$d到%2$d的非广告数据展示",startPos,endPos));
					// Each drag runs this loop on a new thread. An index past the copied list
					// throws, and the exception is caught and logged, ending the loop early; an
					// end below the start runs nothing. Each item reached is marked viewed with
					// its index, and only items with a cover URL are reported through AnaUtil.
					for(int i=startPos;i<=endPos;i++){
						ResourceBean bean = data.get(i);
						bean.setAnalyticViewed(true);
						bean.setAnalyticViewedIndex(i);
						if(!TextUtils.isEmpty(bean.getCoverURL())) {
							AnaUtil.anaView(mContext, bean);
						}
					}
				} catch (Exception e) {
					LogUtil.e(tag,e.getMessage());
				}
			}
		});
		t.start();
	}
	
	private void requestData(final boolean isPullRefresh) {
		LogUtil.d(tag,String.format("requestData---->%s", isPullRefresh? "pull" : "loadmore"));
		// For load-more, the offset counts only rows whose content type is not 1, leaving out the
		// ad rows inserted locally. Example: 20 server items plus 2 inserted ads give skip = 20. A
		// pull refresh always starts at 0.
		int skip = 0;
		if(!isPullRefresh){
			List<ResourceBean> currentData = mAdapter.getData();
			for (ResourceBean resourceBean: currentData) {
				if (resourceBean.getContentType() != 1) {
					skip++;
				}
			}
		}
		LogUtil.i(tag, "skip=" + skip);
		Observable<BaseResult<List<ResourceBean>>> observable;
		switch (dataType){
			case TYPE_NEW:
				observable = ServerApi.getNew(skip);
				break;
			case TYPE_HOT:
				observable = ServerApi.getHot(true,skip);
				break;
			case TYPE_RECOMMEND:
				observable = ServerApi.getRecommend(skip);
				break;
			case TYPE_CATEGORY:
				observable = ServerApi.getCategoryList(categoryId,skip);
				break;
			case TYPE_AMUSEMENT:
				// Uses a fixed category id in place of categoryId.
				observable = ServerApi.getCategoryList("59b25abbe7bce76bc834198a",skip);
				break;
			// Unknown types fall back to the recommend feed.
			default:
				observable = ServerApi.getRecommend(skip);
		}
		observable.compose(DefaultScheduler.getDefaultTransformer()).subscribe(getDefaultObserver(isPullRefresh));
	}

	private Observer<BaseResult<List<ResourceBean>>> getDefaultObserver(final boolean isPull){
		return new BaseObserver<List<ResourceBean>>() {
			@Override
			public void onSuccess(@NonNull List<ResourceBean> mList) {
				if(isPull){
					refreshLayout.finishRefresh();
				}
				List<ResourceBean> result = new ArrayList<>();
				if (!mList.isEmpty()) {
					result.addAll(mList);
					int size = mList.size();
					// Inserts an ad row after the first 8 items and then after every 9 more, at
					// indexes below the page size only. Example with 20 items: i becomes 8 and an
					// ad goes to result index 8; next i becomes 18 and an ad goes to index 18;
					// next i becomes 28 and nothing is added, giving 22 rows. A page of 8 or fewer
					// items gets no ad.
					for (int i = 0; i < size; i++) {
						if (i < 8) {
							i += 8;
						} else {
                            i += 9;
						}
						if (i < mList.size()) {
							ResourceBean adBean = null;
							if (!mList.isEmpty()) {
								// Each ad row is a deepClone of the page's first item with content
								// type 1, or an empty bean if the clone is null.
								adBean = (ResourceBean) mList.get(0).deepClone();
							}
							if (adBean == null) {
								adBean = new ResourceBean();
							}
							adBean.setContentType(1);
							LogUtil.d(tag, String.format("向第%d条插入一条广告", i + 1));
							result.add(i, adBean);
						}
					}
				}

				if(isPull) {
					mAdapter.replaceData(result);
				}else{
					mAdapter.addData(result);
					// An empty page marks load-more as ended; any other page completes this load
					// so the next one can be requested.
					if(result.isEmpty()){
						mAdapter.loadMoreEnd();
					}else {
						mAdapter.loadMoreComplete();
					}
				}

				// The network hint shows when the list is still empty after this response.
				mNetworkView.setVisibility(mAdapter.getData().size()<=0 ? View.VISIBLE : View.GONE);
			}
			@Override
			public void onFailure(int code, @NonNull String msg) {
				// A failed load-more puts the adapter's load-more row into its failed state; a
				// failed pull only stops the refresh animation and keeps the rows already shown.
				if(!isPull) {
					mAdapter.loadMoreFail();
				}else{
					refreshLayout.finishRefresh();
				}
				mNetworkView.setVisibility(mAdapter.getData().size()<=0 ? View.VISIBLE : View.GONE);
			}
		};
	}
	
}
