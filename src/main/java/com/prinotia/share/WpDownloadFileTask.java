/*
 * Downloads one file off the UI thread through NetUtil and hands the resulting string to an
 * optional listener on the UI thread.
 */
package com.prinotia.share;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.prinotia.resshare.util.DeviceUtil;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.NetUtil;

public class WpDownloadFileTask extends AsyncTask<Void, Void, String> {

	protected Context mContext;
	protected String mUrl;
	protected String mFilePath;
	protected DownloadListener mDownloadlistener;
	private static final String TAG = WpDownloadFileTask.class.getSimpleName();

	public WpDownloadFileTask(Context context, String url, String filePath) {
		mContext = context;
		mUrl = url;
		mFilePath = filePath;
	}

	public void setDownloadListener(DownloadListener downloadlistener) {
		mDownloadlistener = downloadlistener;
	}

	public static interface DownloadListener {
		public void downloadFinish(String fileName);
	}

	@Override
	protected void onPreExecute() {
		LogUtil.i(this, "onPreExecute");
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Any failed check (no network, no mounted SD card, or an empty URL) skips the download
		// entirely, so the listener receives null.
		if (!NetUtil.isNetworkAvailable(mContext)
				|| !DeviceUtil.isSDCardMounted() || TextUtils.isEmpty(mUrl))
			return null;
		return NetUtil.downloadFileToPath(mContext, mUrl, mFilePath);
	}

	@Override
	protected void onPostExecute(String result) {
		LogUtil.i(TAG, "onPostExecute");
		super.onPostExecute(result);
		// The listener is read only here, after the background work, so it can be set any time
		// before this callback; without one the result is dropped.
		if (mDownloadlistener != null)
			mDownloadlistener.downloadFinish(result);
	}

}
