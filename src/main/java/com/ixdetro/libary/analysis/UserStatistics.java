/*
 * Sends a one-time user report, or otherwise hands off to the version-update report. A stored
 * USER_S value of 0 marks a user never reported successfully. That branch marks UPDATE_S with the
 * current version, then builds the payload on a background task and posts it. After a successful
 * post USER_S holds the version code, so later runs go to UpdateStatistic with getUpdateSendUrl as
 * its address.
 */
package com.ixdetro.libary.analysis;

import android.content.Context;
import android.os.Build;

import com.ixdetro.libary.http.AsyncHttpClient;
import com.ixdetro.libary.http.AsyncHttpResponseHandler;
import com.ixdetro.libary.http.RequestParams;
import com.ixdetro.libary.manager.DisplayManager;
import com.ixdetro.libary.manager.PrefManager;
import com.ixdetro.libary.task.AsyncTaskNew;
import com.ixdetro.libary.util.ConfigUtils;
import com.ixdetro.libary.util.NetworkUtils;
import com.ixdetro.libary.util.PublicIp;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 用户统计
 * 
 * 
 */
public abstract class UserStatistics {

	private static final String USER_STATISTICS = "USER_S";

	public void run(final Context ctx, final AsyncHttpClient client) {
		try {
			int versionCode = ConfigUtils.getVersionCode(ctx);
			int lastV = PrefManager.getInstance().getIntFromPrefs(ctx, USER_STATISTICS, 0);
			if (lastV == 0) {
				// Written before the network check, so even an offline first run keeps
				// UpdateStatistic from reporting this same version later.
				PrefManager.getInstance().setIntToPrefs(ctx, UpdateStatistic.UPDATE_STATISTICS, versionCode);
				if (NetworkUtils.isNetworkAvailable(ctx)) {
					userStatistics(ctx, client, versionCode);
				}
			} else {
				// The anonymous subclass maps getSendUrl onto getUpdateSendUrl, so one subclass of
				// this class supplies both addresses.
				UpdateStatistic updateStatistic = new UpdateStatistic() {
					@Override
					protected String getSendUrl() {
						return getUpdateSendUrl();
					}
				};
				updateStatistic.run(ctx, client, versionCode);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void userStatistics(final Context ctx, final AsyncHttpClient client, final int versionCode) {
		// The payload is built in doInBackground, and the post is started in onPostExecute.
		new AsyncTaskNew<Void, Void, RequestParams>() {

			@Override
			protected RequestParams doInBackground(Void... params) {
				try {
					String DID = ConfigUtils.getUniqueID(ctx);
					DisplayManager dm = DisplayManager.getInstance();
					// Height comes first, for example "1920*1080" on a 1080-wide, 1920-tall
					// screen.
					String PIX = dm.getDisplayHeight(ctx) + "*" + dm.getDisplayWidth(ctx);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("did", DID + "");
					jsonObject.put("ip", new PublicIp(ctx).getIP());
					jsonObject.put("version", ConfigUtils.getVersionName(ctx));
					jsonObject.put("channel", ConfigUtils.getUMChannel(ctx));
					jsonObject.put("brand", Build.BRAND + "");
					jsonObject.put("model", Build.MODEL + "");
					jsonObject.put("pix", PIX);
					jsonObject.put("platform", "Android");
					jsonObject.put("lang", Locale.getDefault().getLanguage());
					jsonObject.put("ts", System.currentTimeMillis());

					RequestParams send = new RequestParams();
					send.put("key", jsonObject.toString());
					return send;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any failure while building returns null. Nothing is posted then, USER_S stays 0,
				// and the next run retries.
				return null;
			}

			@Override
			protected void onPostExecute(RequestParams result) {
				if (result != null) {
					client.post(ctx, getUserSendUrl(), result, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String content) {
							// Only a successful response leaves the first-report branch; a failed
							// post keeps USER_S at 0.
							PrefManager.getInstance().setIntToPrefs(ctx, USER_STATISTICS, versionCode);
							super.onSuccess(content);
						}
					});
					super.onPostExecute(result);
				}
			}
		}.execute();
	}

	protected abstract String getUserSendUrl();

	protected abstract String getUpdateSendUrl();
}
