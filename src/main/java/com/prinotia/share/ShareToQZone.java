/*
 * Shares to QZone through the Tencent SDK. share fills a missing title, description or target URL
 * with the app name, a default notice or a fixed main page. It adds the file path as the only
 * image when one is set, then passes the Bundle with the given type to QZoneShare. QZoneShare
 * takes the Tencent instance from TencentUtils or creates one, replaces the static listener with
 * one that toasts on the Activity, and starts the share.
 */
package com.prinotia.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinotia.resshare.util.LogUtil;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import com.prinotia.resshare.R;

public class ShareToQZone {

	private static final String tag = ShareToQZone.class.getSimpleName();
	private static IUiListener mQQShareListener = null;

	public static void share(Context ctx, int type, ShareContentModel shareImgModel) {
		LogUtil.i(tag, "share type = " + type);

		String title = shareImgModel.getTitle();
		String desc = shareImgModel.getDesc();
		String showTartgUrl = shareImgModel.getShowTartgUrl();
		// The getters return empty strings instead of null, so isEmpty catches both unset and
		// empty values.
		if (TextUtils.isEmpty(title))
			title = ctx.getResources().getString(R.string.app_name);
		if (TextUtils.isEmpty(desc))
			desc = ctx.getResources().getString(R.string.share_default_notice);
		if (TextUtils.isEmpty(showTartgUrl))
			showTartgUrl = SHARE_HOST_MAIN;

		final Bundle params = new Bundle();

		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, type);
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, showTartgUrl);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, desc);
		// The list is always put into the Bundle, and it stays empty when no file path is set.
		ArrayList<String> imageUrls = new ArrayList<String>();
		if (!TextUtils.isEmpty(shareImgModel.getFilePath()))
			imageUrls.add(shareImgModel.getFilePath());
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);

		// The cast requires ctx to be an Activity.
		QZoneShare((Activity) ctx, params);

	}

	private static void QZoneShare(final Activity mActivity, final Bundle mQZoneShareParams) {
		Tencent mTencent;
		// Unlike ShareToQQ, this looks up or creates the Tencent instance on every share instead
		// of caching a share object.
		if (TencentUtils.getInstance().getTencent(mActivity) == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity.getApplicationContext());
		} else {
			mTencent = TencentUtils.getInstance().getTencent(mActivity);
		}
		// Built for each share, so toasts go to the Activity that shares.
		mQQShareListener = new IUiListener() {

			@Override
			public void onCancel() {
				Toast.makeText(mActivity, R.string.share_cancel, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onComplete(Object response) {
				Toast.makeText(mActivity, R.string.share_success_tip1, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(UiError e) {
				Toast.makeText(mActivity, R.string.share_fail, Toast.LENGTH_SHORT).show();
			}
		};
		mTencent.shareToQzone(mActivity, mQZoneShareParams, mQQShareListener);
	}

	/**
	 * This is the fallback target URL, used when the model has none.
	 */
	private static String SHARE_HOST_MAIN = "http://share.example/game/videoWallpaper/index.html";
}
