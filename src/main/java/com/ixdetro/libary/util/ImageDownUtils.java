/*
 * Downloads a URL's body into a byte array through HttpURLConnection, reading chunks from a
 * ByteArrayPool buffer into a PoolingByteArrayOutputStream. The connection goes direct on Wi-Fi or
 * when no system proxy host is set, otherwise through that HTTP proxy. The AsyncTaskNew is checked
 * before connecting, before reading and after every chunk. Cancellation, an exception or an
 * OutOfMemoryError gives null, and a null task returns null without any request.
 */
package com.ixdetro.libary.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixdetro.libary.cache.ByteArrayPool;
import com.ixdetro.libary.cache.PoolingByteArrayOutputStream;
import com.ixdetro.libary.task.AsyncTaskNew;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.URL;

public class ImageDownUtils {

	/**
	 * Get bytes by url
	 * 
	 * @param url
	 */
	public static byte[] getBytesByUrl(Context context, String url, AsyncTaskNew task) {

		ByteArrayPool mPool = null;
		HttpURLConnection conn = null;
		InputStream in = null;
		PoolingByteArrayOutputStream pbos = null;
		byte[] buf = null;
		byte[] response = null;

		try {

			// Before Gingerbread keep-alive is turned off through a system property, which affects
			// every later connection in the process.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				disableConnectionReuseIfNecessary();

			mPool = new ByteArrayPool(1024 * 4);

			if (task != null) {

				if (task.isCancelled())
					return null;

				URL httpURL = new URL(url);
				String host = android.net.Proxy.getDefaultHost();
				boolean isWifi = NetworkUtils.isWifiConnected(context);
				if (isWifi || TextUtils.isEmpty(host)) {
					conn = (HttpURLConnection) httpURL.openConnection();
				} else {
					// connect to HTTP proxy
					int port = android.net.Proxy.getDefaultPort();
					SocketAddress sa = new InetSocketAddress(host, port);
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, sa);
					conn = (HttpURLConnection) httpURL.openConnection(proxy);
				}
				if (conn == null)
					return null;

				// 30,000 ms each, separate from the FinalConfigs.HTTP timeouts.
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(30 * 1000);
				conn.setRequestMethod("GET");

				if (task != null && !task.isCancelled()) {
					// getContentLength is -1 when the server sends no length; that value is passed
					// on as the stream's size hint.
					pbos = new PoolingByteArrayOutputStream(mPool, conn.getContentLength());

					in = conn.getInputStream();
					buf = mPool.getBuf(1024);
					int count = -1;
					while ((count = in.read(buf)) != -1) {
						if (task.isCancelled()) {
							// Thrown only to reach the catch below, which leaves response null.
							throw new InterruptedException();
						}
						pbos.write(buf, 0, count);
					}
					response = pbos.toByteArray();
				} else {
					return null;
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
			System.gc();
		} finally {

			try {
				if (conn != null) {
					conn.disconnect();
				}
				if (in != null) {
					in.close();
				}
				// The read buffer returns to the pool before the pool is cleared; pbos is closed
				// last.
				if (mPool != null) {
					mPool.returnBuf(buf);
					mPool.clear();
				}
				if (pbos != null) {
					pbos.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}



		return response;
	}

	private static void disableConnectionReuseIfNecessary() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
			System.setProperty("http.keepAlive", "false");
		}
	}
}
