/*
 * Builds ACTION_SEND intents for the system share chooser. share attaches an image file as a
 * stream along with text, and shareText sends text only. Both use the app name as the subject. The
 * body is the model's description, followed by a newline and the target URL when one is set. If
 * the chooser fails to start, the error is printed and an operation-failed toast is shown.
 */
package com.prinotia.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prinotia.resshare.util.ToastUtil;

import java.io.File;

import com.prinotia.resshare.R;

public class ShareToOther {

	private static final String shareTo = "other";

	public static void share(Context ctx, File shareImg, ShareContentModel model) {

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));

		// With a null model the body stays empty; e.g. desc "Hi" with URL "u" gives "Hi\nu", and
		// with no URL just "Hi".
		String content = "";
		if (model != null) {
			content = model.getDesc();
			if (!TextUtils.isEmpty(model.getShowTartgUrl())) {
				content += "\n" + model.getShowTartgUrl();
			}
		}

		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		// The file's existence is not checked here; callers such as DownloadShareImageTask check
		// it first.
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImg));

		try {
			ctx.startActivity(Intent.createChooser(shareIntent, ctx.getString(R.string.share_dialog_title)));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(ctx, R.string.op_failed);
		}
	}

	public static void shareText(Context ctx, ShareContentModel model) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.app_name));

		String content = "";
		if (model != null) {
			content = model.getDesc();
			if (!TextUtils.isEmpty(model.getShowTartgUrl())) {
				content += "\n" + model.getShowTartgUrl();
			}
		}

		shareIntent.putExtra(Intent.EXTRA_TEXT, content);

		try {
			ctx.startActivity(Intent.createChooser(shareIntent, ctx.getString(R.string.share_dialog_title)));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(ctx, R.string.op_failed);
		}
	}

}
