/*
 * Reports an app-version change to the server at most once per successfully sent version. run
 * compares the version code stored under UPDATE_S with the current one. It sends only when they
 * differ and a network is available. The stored value is updated only after the server answers
 * successfully, so a failed send is tried again on a later run.
 */
package com.ixdetro.libary.analysis;

import android.content.Context;
import android.os.Build;

import com.ixdetro.libary.http.AsyncHttpClient;
import com.ixdetro.libary.http.AsyncHttpResponseHandler;
import com.ixdetro.libary.http.RequestParams;
import com.ixdetro.libary.manager.PrefManager;
import com.ixdetro.libary.util.ConfigUtils;
import com.ixdetro.libary.util.NetworkUtils;

import org.json.JSONObject;

/**
 * 版本更新通知统计
 * 
 * 
 */
public abstract class UpdateStatistic {

	public static final String UPDATE_STATISTICS = "UPDATE_S";

	public void run(final Context ctx, final AsyncHttpClient client, final int versionCode) {
		try {
			// When nothing is stored yet, 0 is returned. For example, with 3 stored and
			// versionCode 4, the report is sent.
			int lastV = PrefManager.getInstance().getIntFromPrefs(ctx, UPDATE_STATISTICS, 0);
			if (lastV != versionCode && NetworkUtils.isNetworkAvailable(ctx)) {
				updateStatistics(ctx, client, versionCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateStatistics(final Context ctx, final AsyncHttpClient client, final int versionCode) {
		try {
			String DID = ConfigUtils.getUniqueID(ctx);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("did", DID + "");
			jsonObject.put("platform", Build.VERSION.RELEASE + "");
			jsonObject.put("channel", ConfigUtils.getUMChannel(ctx) + "");
			jsonObject.put("version", ConfigUtils.getVersionName(ctx));
			jsonObject.put("ts", System.currentTimeMillis());

			RequestParams send = new RequestParams();
			// The whole JSON object goes as a single string under the "key" parameter.
			send.put("key", jsonObject.toString());
			client.post(ctx, getSendUrl(), send, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					// Recording the version only on success means a later run with the same
					// version skips sending.
					PrefManager.getInstance().setIntToPrefs(ctx, UPDATE_STATISTICS, versionCode);
					super.onSuccess(content);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract String getSendUrl();
}
