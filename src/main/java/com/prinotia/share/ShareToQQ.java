/*
 * Shares to QQ through the Tencent SDK. share lazily builds one static QQShare, using the Tencent
 * instance from TencentUtils or creating one when that is null. It then fills a parameter Bundle
 * from the model and the type, and starts the share from the context, which must be an Activity.
 * Each share replaces the static listener with a new one that toasts on that Activity.
 * getQQShareListener returns that latest listener, or builds one bound to the passed context if no
 * share has run yet.
 */
package com.prinotia.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.prinotia.resshare.util.LogUtil;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.prinotia.resshare.R;

public class ShareToQQ {

	private static final String tag = ShareToQQ.class.getSimpleName();
	private static QQShare mQQShare;
	private static IUiListener mQQShareListener = null;

	public static void share(Context ctx, int type, final ShareContentModel shareImgModel) {
		LogUtil.i(tag, "share type = " + type);
		// The QQShare is built once and reused for later shares, so it keeps the token from the
		// first share's Tencent instance and application context.
		if (ShareToQQ.mQQShare == null) {
			Tencent mTencent;
			if (TencentUtils.getInstance().getTencent(ctx) == null) {
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", ctx.getApplicationContext());
			} else {
				mTencent = TencentUtils.getInstance().getTencent(ctx);
			}
			ShareToQQ.mQQShare = new QQShare(ctx.getApplicationContext(), mTencent.getQQToken());
		}

		final Bundle params = new Bundle();
		// getTitle, getShowTartgUrl and getDesc never return null, so those three keys are always
		// set, possibly to empty strings; only the file path can be null and left out.
		if (shareImgModel.getTitle() != null) {
			params.putString(QQShare.SHARE_TO_QQ_TITLE, shareImgModel.getTitle());
		}
		if (shareImgModel.getShowTartgUrl() != null) {
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareImgModel.getShowTartgUrl());
		}
		if (shareImgModel.getDesc() != null) {
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareImgModel.getDesc());
		}
		if (shareImgModel.getFilePath() != null) {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareImgModel.getFilePath());
		}
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, ctx.getString(R.string.app_name));
		// The type is stored unchanged; Share passes an image or default type constant, or a
		// caller-chosen int.
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, type);
		// The cast throws ClassCastException when ctx is not an Activity, e.g. an application
		// context.
		QQShare((Activity) ctx, params);
	}

	private static void QQShare(final Activity mActivity, final Bundle mQQShareParams) {
		// The listener is built for each share, so toasts go to the Activity that shares.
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
				LogUtil.i(tag,
						"onError e code = " + e.errorCode + " msg = " + e.errorMessage + " detail = "
								+ e.errorDetail);
				Toast.makeText(mActivity, R.string.share_fail, Toast.LENGTH_SHORT)
						.show();
			}
		};
		mQQShare.shareToQQ(mActivity, mQQShareParams, mQQShareListener);
	}

	/**
	 * Once any share has run, this returns that share's listener, and the context argument is
	 * ignored.
	 */
	public static IUiListener getQQShareListener(final Context context) {
		if (mQQShareListener == null) {
			mQQShareListener = new IUiListener() {

				@Override
				public void onCancel() {
					Toast.makeText(context, R.string.share_cancel, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Object response) {
					Toast.makeText(context, R.string.share_success_tip1, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onError(UiError e) {
					Toast.makeText(context, R.string.share_fail, Toast.LENGTH_SHORT).show();
				}
			};
		}
		return mQQShareListener;
	}
}
