/*
 * Base activity that sets up shared helpers and offers shortcuts for adding, replacing and
 * removing fragments. onCreate first builds the HTTP client, reads the display size, resolves the
 * cache directory and creates the image fetcher. It then calls the subclass hooks initUI,
 * initHeadView, initListener and initData in that order, so every hook can already use these
 * fields. The pause, resume, stop and destroy callbacks drive the fetcher's work and cache state.
 * The fragment helpers target the fragmentRoot() container unless a layout id is given, and all of
 * them commit allowing state loss.
 */
package com.ixdetro.libary.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ixdetro.libary.cache.ImageCacheParams;
import com.ixdetro.libary.cache.ImageViewOnlineFetcher;
import com.ixdetro.libary.http.AsyncHttpClient;
import com.ixdetro.libary.manager.DisplayManager;
import com.ixdetro.libary.util.IxdetroLOG;
import com.ixdetro.libary.util.SmartBarUtils;

import java.io.File;

/**
 * 基类FragmentActivity,封装用于fragment的增删查改的操作
 * 
 */
public abstract class AbstractFragmentActivity extends FragmentActivity {

	protected DisplayManager dm;

	protected Context context;
	/** 全局异步加载器 */
	protected ImageViewOnlineFetcher mImageFetcher;

	protected AsyncHttpClient client;

	protected int displayW = 0, displayH = 0;

	protected String cacheDirPath;

	protected File cacheDir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initParams, because the display size and the image fetcher are both
		// built from this context.
		context = this;
		initParams();
		initUI();
		initHeadView();
		initListener();
		initData();
		try {
			// Hiding the smart bar is best effort; any failure is only printed and does not stop
			// creation.
			if (SmartBarUtils.hasSmartBar()) {
				SmartBarUtils.hide(this, getWindow());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initParams() {
		client = new AsyncHttpClient();
		dm = DisplayManager.getInstance();
		displayW = dm.getDisplayWidth(context);
		displayH = dm.getDisplayHeight(context);
		// getCacheDir is the subclass override, and it is called from inside super.onCreate. The
		// override must not rely on fields the subclass sets after calling super.
		cacheDir = getCacheDir();
		// cacheDirPath stays null when the directory is null or does not exist yet.
		if (cacheDir != null && cacheDir.exists()) {
			cacheDirPath = cacheDir.getAbsolutePath();
		}
		initFetcher();
	}

	@Override
	public abstract File getCacheDir();

	private void initFetcher() {
		ImageCacheParams cacheParams = new ImageCacheParams(cacheDir);
		// The memory cache gets 0.2 of the app memory, so with 64 MB available it holds about 12.8
		// MB.
		cacheParams.setMemCacheSizePercent(0.2f); // Set memory cache to 20% of
													// app memory
		// The ImageFetcher takes care of loading images into our ImageView
		// children asynchronously
		mImageFetcher = new ImageViewOnlineFetcher(context, 0, 0);
		mImageFetcher.addImageCache(cacheParams);
	}

	protected abstract void initUI();

	/**
	 * 初始化头部view
	 */
	protected abstract void initHeadView();

	/**
	 * 初始化监听事件
	 */
	protected abstract void initListener();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * Creates the client lazily if it is asked for before onCreate has built it.
	 */
	public AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		return client;
	}

	public ImageViewOnlineFetcher getmImageFetcher() {
		return mImageFetcher;
	}

	public int getDisplayW() {
		return displayW;
	}

	public int getDisplayH() {
		return displayH;
	}

	public String getCacheDirPath() {
		return cacheDirPath;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (mImageFetcher != null) {
				// Pending image work is released and told to exit early, then the cache is flushed
				// so loaded entries persist across the pause. Errors are only logged.
				mImageFetcher.setPauseWork(false);
				mImageFetcher.setExitTasksEarly(true);
				mImageFetcher.flushCache();
			}
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			if (mImageFetcher != null) {
				// Lets image tasks run to completion again after onPause set them to exit early.
				mImageFetcher.setExitTasksEarly(false);
			}
		} catch (Exception e) {
			IxdetroLOG.e(e);
		}
	}

	@Override
	protected void onStop() {
		if (mImageFetcher != null) {
			// Frees image memory while the activity is hidden; the disk cache is closed only in
			// onDestroy.
			mImageFetcher.clearMemoryCache();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (mImageFetcher != null) {
			mImageFetcher.closeCache();
		}
		super.onDestroy();
	}

	/** 移除一个fragment */
	public void removeFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
		// commitAllowingStateLoss permits committing after the state has been saved, but the
		// change may be lost if the activity is later restored.
		ft.commitAllowingStateLoss();
	}

	/** 移除顶端的Fragment */
	public void removeFragment() {
		// Pops the newest back-stack entry synchronously. Fragments added without a back-stack
		// entry are not affected.
		getSupportFragmentManager().popBackStackImmediate();
	}

	/** 添加到根容器并加入回退栈 */
	public void addFragmentAddStack(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(fragmentRoot(), fragment);
		// A null name means Back reverses just this transaction.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/** 添加到指定容器并加入回退栈 */
	public void addFragmentAddStack(Fragment fragment, int addLayID) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(addLayID, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/** 添加到根容器 */
	public void addFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(fragmentRoot(), fragment);
		ft.commitAllowingStateLoss();
	}

	/** 添加到指定容器 */
	public void addFragment(Fragment fragment, int addLayID) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(addLayID, fragment);
		ft.commitAllowingStateLoss();
	}

	/** 替换根容器中的Fragment并加入回退栈 */
	public void replaceFragmentAddStack(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// replace removes every fragment currently in the container, then adds this one.
		ft.replace(fragmentRoot(), fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/** 替换指定容器中的Fragment并加入回退栈 */
	public void replaceFragmentAddStack(Fragment fragment, int replaceLayID) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(replaceLayID, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	public void replaceFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(fragmentRoot(), fragment);
		ft.commitAllowingStateLoss();
	}

	public void replaceFragment(Fragment fragment, int replaceLayID) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(replaceLayID, fragment);
		ft.commitAllowingStateLoss();
	}

	public abstract int fragmentRoot();

	public abstract String getPageName();
}
