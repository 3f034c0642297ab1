/*
 * Static helpers that start Glide image loads from each kind of host: Activity, platform Fragment,
 * support Fragment, FragmentActivity or plain Context. Each request follows that host's lifecycle
 * through Glide.with. Each method family changes only the request chain: a default placeholder, a
 * caller-chosen placeholder, a header-aware string loader, full disk caching, a forced size, a
 * GlideTransform, GIF decoding, or a blocking Bitmap fetch. Display helpers catch any exception
 * thrown while the request is built, print it, and record a "Glide_load_exception" analytics event
 * against the host or its activity. clearCache empties Glide's disk and memory caches, each on the
 * thread it requires.
 */
package com.prinotia.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.HttpUrlGlideUrlLoader;
import com.prinotia.resshare.R;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutionException;

public class GlideUtil {

	/**
	 * Default-placeholder family: shows loading_1ratio1 until the image at url arrives, then swaps
	 * it into iv.
	 */
	public static void loadImage(Activity context, String url, ImageView iv) {
		try {
			Glide.with(context).load(url).placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			// Reports the failure as an analytics event named "Glide_load_exception" against the
			// calling activity, so failures can be counted without a crash.
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Loads a drawable by resource ID with no placeholder, since a local resource is available at
	 * once.
	 */
	public static void loadImage(Context context, int resouceID, ImageView iv) {
		try {
			Glide.with(context).load(resouceID).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Platform Fragment host, so the request pauses and is cleared with that fragment; the
	 * analytics event goes to the fragment's activity, which getActivity returns as null when the
	 * fragment is not attached.
	 */
	public static void loadImage(Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment).load(url).placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	/**
	 * Support-library Fragment host; apart from the Glide.with overload that is chosen, it behaves
	 * the same as the platform Fragment version.
	 */
	public static void loadImage(android.support.v4.app.Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment).load(url).placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImage(FragmentActivity fragmentActivity, String url, ImageView iv) {
		try {
			Glide.with(fragmentActivity).load(url).placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * With a plain Context, Glide.with picks lifecycle handling from the context's actual type; an
	 * application context ties the request to the whole app rather than to a screen.
	 */
	public static void loadImage(Context context, String url, ImageView iv) {
		try {
			Glide.with(context).load(url).placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Custom-placeholder family: identical to the default family except that placeHolderResource
	 * replaces loading_1ratio1.
	 */
	public static void loadImage(Activity context, String url, ImageView iv, int placeHolderResource) {
		try {
			Glide.with(context).load(url).placeholder(placeHolderResource).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	public static void loadImage(Fragment fragment, String url, ImageView iv, int placeHolderResource) {
		try {
			Glide.with(fragment).load(url).placeholder(placeHolderResource).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImage(android.support.v4.app.Fragment fragment, String url, ImageView iv, int placeHolderResource) {
		try {
			Glide.with(fragment).load(url).placeholder(placeHolderResource).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImage(FragmentActivity fragmentActivity, String url, ImageView iv, int placeHolderResource) {
		try {
			Glide.with(fragmentActivity).load(url).placeholder(placeHolderResource).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	public static void loadImage(Context context, String url, ImageView iv, int placeHolderResource) {
		try {
			Glide.with(context).load(url).placeholder(placeHolderResource).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Routes url through CustomHeaderUrlModelLoader over an HttpUrlGlideUrlLoader; a new loader is
	 * built on every call with the one-argument constructor, so requests carry Headers.NONE, and
	 * an empty url yields no fetcher at all.
	 */
	public static void loadImage360(Activity fragmentActivity, String url, ImageView iv) {
		try {
			Glide.with(fragmentActivity)
					.using(new CustomHeaderUrlModelLoader(new HttpUrlGlideUrlLoader()))
					.load(url)
					.placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Platform Fragment exists only from API 11, so the annotation marks this overload as
	 * requiring Honeycomb for lint.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImage360(Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment)
					.using(new CustomHeaderUrlModelLoader(new HttpUrlGlideUrlLoader()))
					.load(url)
					.placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	/**
	 * Support Fragment version of the header-aware loader path; the chain is the same as the
	 * Activity version.
	 */
	public static void loadImage360(android.support.v4.app.Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment)
					.using(new CustomHeaderUrlModelLoader(new HttpUrlGlideUrlLoader()))
					.load(url)
					.placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImage360(FragmentActivity fragmentActivity, String url, ImageView iv) {
		try {
			Glide.with(fragmentActivity)
					.using(new CustomHeaderUrlModelLoader(new HttpUrlGlideUrlLoader()))
					.load(url)
					.placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Context version of the header-aware loader path; lifecycle binding follows the context's
	 * actual type, as in the plain loadImage Context overload.
	 */
	public static void loadImage360(Context context, String url, ImageView iv) {
		try {
			Glide.with(context)
					.using(new CustomHeaderUrlModelLoader(new HttpUrlGlideUrlLoader()))
					.load(url)
					.placeholder(R.drawable.loading_1ratio1).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Cache-all family: DiskCacheStrategy.ALL stores both the downloaded source and the resized
	 * result on disk, so a later load at another size can skip the network; no placeholder is
	 * shown.
	 */
	public static void loadImageCacheAll(Activity fragmentActivity, String url, ImageView iv) {
		try {
			Glide.with(fragmentActivity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	public static void loadImageCacheAll(Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageCacheAll(android.support.v4.app.Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	/**
	 * FragmentActivity version of the cache-all family; only the host passed to Glide.with
	 * changes.
	 */
	public static void loadImageCacheAll(FragmentActivity fragmentActivity, String url, ImageView iv) {
		try {
			Glide.with(fragmentActivity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	public static void loadImageCacheAll(Context context, String url, ImageView iv) {
		try {
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Resize family: override makes Glide decode to width by height pixels instead of measuring
	 * iv, so 200, 100 asks for a 200x100 target whatever the view's layout size, and the load can
	 * start before layout.
	 */
	public static void loadImageResize(Activity fragmentActivity, String url, ImageView iv, int width, int height) {
		try {
			Glide.with(fragmentActivity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.override(width, height)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Platform Fragment version of the resize family; the size and cache settings match the
	 * Activity version.
	 */
	public static void loadImageResize(Fragment fragment, String url, ImageView iv, int width, int height) {
		try {
			Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.override(width, height)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageResize(android.support.v4.app.Fragment fragment, String url, ImageView iv, int width, int height) {
		try {
			Glide.with(fragment).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.override(width, height)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageResize(FragmentActivity fragmentActivity, String url, ImageView iv, int width, int height) {
		try {
			Glide.with(fragmentActivity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.override(width, height)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Context version of the resize family; lifecycle binding follows the context's actual type.
	 */
	public static void loadImageResize(Context context, String url, ImageView iv, int width, int height) {
		try {
			Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.override(width, height)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Shape family: runs the decoded image through a GlideTransform built from the host's context
	 * and resourceID before display, with full disk caching so the transformed result is stored
	 * too.
	 */
	public static void loadImageShape(Activity fragmentActivity, String url, ImageView iv, int resourceID) {
		try {
			Glide.with(fragmentActivity)
					.load(url)
					.transform(new GlideTransform(fragmentActivity, resourceID))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Fragment-based shape overloads build GlideTransform from fragment.getActivity(), so the
	 * fragment must be attached when this is called, or the transform receives null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImageShape(Fragment fragment, String url, ImageView iv, int resourceID) {
		try {
			Glide.with(fragment)
					.load(url)
					.transform(new GlideTransform(fragment.getActivity(), resourceID))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageShape(android.support.v4.app.Fragment fragment, String url, ImageView iv, int resourceID) {
		try {
			Glide.with(fragment)
					.load(url)
					.transform(new GlideTransform(fragment.getActivity(), resourceID))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageShape(FragmentActivity fragmentActivity, String url, ImageView iv, int resourceID) {
		try {
			Glide.with(fragmentActivity)
					.load(url)
					.transform(new GlideTransform(fragmentActivity, resourceID))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Context version of the shape family; the same context both binds the request and constructs
	 * the GlideTransform.
	 */
	public static void loadImageShape(Context context, String url, ImageView iv, int resourceID) {
		try {
			Glide.with(context)
					.load(url)
					.transform(new GlideTransform(context, resourceID))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Shape family with radiusDp: same chain as the plain shape overloads, but radiusDp goes to
	 * GlideTransform as a third argument.
	 */
	public static void loadImageShape(Activity fragmentActivity, String url, ImageView iv, int resourceID, int radiusDp) {
		try {
			Glide.with(fragmentActivity)
					.load(url)
					.transform(new GlideTransform(fragmentActivity, resourceID, radiusDp))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadImageShape(Fragment fragment, String url, ImageView iv, int resourceID, int radiusDp) {
		try {
			Glide.with(fragment)
					.load(url)
					.transform(new GlideTransform(fragment.getActivity(), resourceID, radiusDp))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	/**
	 * Support Fragment version with radiusDp; it has the same attachment requirement as the other
	 * fragment-based shape overloads.
	 */
	public static void loadImageShape(android.support.v4.app.Fragment fragment, String url, ImageView iv, int resourceID, int radiusDp) {
		try {
			Glide.with(fragment)
					.load(url)
					.transform(new GlideTransform(fragment.getActivity(), resourceID, radiusDp))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageShape(FragmentActivity fragmentActivity, String url, ImageView iv, int resourceID, int radiusDp) {
		try {
			Glide.with(fragmentActivity)
					.load(url)
					.transform(new GlideTransform(fragmentActivity, resourceID, radiusDp))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Unlike every other radiusDp overload, this Context version also calls centerCrop before
	 * setting the GlideTransform.
	 */
	public static void loadImageShape(Context context, String url, ImageView iv, int resourceID, int radiusDp) {
		try {
			Glide.with(context)
					.load(url)
					.centerCrop()
					.transform(new GlideTransform(context, resourceID, radiusDp))
					.placeholder(R.drawable.loading_1ratio1)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * GIF family: asGif requests an animated GIF decode for url, with no placeholder and no
	 * explicit disk cache strategy.
	 */
	public static void loadImageAsGif(Activity fragmentActivity, String url, ImageView iv) {
		try {
			Glide.with(fragmentActivity)
					.load(url)
					.asGif()
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	public static void loadImageAsGif(Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment)
					.load(url)
					.asGif()
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageAsGif(android.support.v4.app.Fragment fragment, String url, ImageView iv) {
		try {
			Glide.with(fragment)
					.load(url)
					.asGif()
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragment.getActivity(), "Glide_load_exception");
		}
	}

	public static void loadImageAsGif(FragmentActivity fragmentActivity, String url, ImageView iv) {
		try {
			Glide.with(fragmentActivity)
					.load(url)
					.asGif()
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(fragmentActivity, "Glide_load_exception");
		}
	}

	/**
	 * Context version of the GIF family; only the Glide.with overload differs.
	 */
	public static void loadImageAsGif(Context context, String url, ImageView iv) {
		try {
			Glide.with(context)
					.load(url)
					.asGif()
					.into(iv);
		} catch (Exception e) {
			e.printStackTrace();
			MobclickAgent.onEvent(context, "Glide_load_exception");
		}
	}

	/**
	 * Blocking fetch: get waits on the caller's thread until Glide finishes decoding url at width
	 * by height, so call it off the main thread; the result is null whenever the load fails or is
	 * interrupted.
	 */
	public static Bitmap getBitmap(Activity fragmentActivity, String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Glide.with(fragmentActivity).load(url)
					.asBitmap().into(width, height).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag cleared by the catch so code further up the calling
			// thread still sees the interruption; bitmap stays null.
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			// ExecutionException wraps a failed load or decode; it is printed and the method falls
			// through to return null.
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap getBitmap(Fragment fragment, String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Glide.with(fragment).load(url)
					.asBitmap().into(width, height).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Support Fragment version of the blocking fetch; the null-on-failure and interrupt handling
	 * are the same.
	 */
	public static Bitmap getBitmap(android.support.v4.app.Fragment fragment, String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Glide.with(fragment).load(url)
					.asBitmap().into(width, height).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap getBitmap(FragmentActivity fragmentActivity, String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Glide.with(fragmentActivity).load(url)
					.asBitmap().into(width, height).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Context version of the blocking fetch; it has the same threading requirement and null result
	 * on failure.
	 */
	public static Bitmap getBitmap(Context context, String url, int width, int height) {
		Bitmap bitmap = null;
		try {
			bitmap = Glide.with(context).load(url)
					.asBitmap().into(width, height).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Starts both clears and returns at once, with no ordering between them; callers cannot tell
	 * when either has finished.
	 */
	public static void clearCache(final Context context){
		// 磁盘缓存只能在子线程清除，内存缓存只能在主线程清除
		new Thread(new Runnable() {
			@Override
			public void run() {
				// clearDiskCache deletes cached files synchronously, which is why it runs on its
				// own new thread.
				Glide.get(context).clearDiskCache();
			}
		}).start();
		// Posting to the main looper works from any caller thread; even from the main thread, the
		// memory clear waits for a later pass of the message loop rather than running inline.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Glide.get(context).clearMemory();
			}
		});
	}
}
