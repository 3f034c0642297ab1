/*
 * Serves string image addresses to Glide by wrapping each non-empty string in a GlideUrl that
 * carries this loader's headers. It then hands that GlideUrl to the wrapped GlideUrl loader, which
 * builds the actual stream fetcher.
 */
package com.prinotia.util;

import android.text.TextUtils;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Glide为请求添加自定义Header
 * 
 *
 */
public class CustomHeaderUrlModelLoader implements StreamModelLoader<String> {
	/**
	 * Delegate that turns each GlideUrl built here into a DataFetcher; this class never fetches
	 * anything itself.
	 */
	private final ModelLoader<GlideUrl, InputStream> glideUrlLoader;
	/**
	 * Headers attached to every GlideUrl this loader creates; they stay Headers.NONE unless the
	 * two-argument constructor supplies a set.
	 */
	private Headers headers = Headers.NONE;

	/**
	 * @param glideUrlLoader A url loader
	 */

	public CustomHeaderUrlModelLoader(ModelLoader<GlideUrl, InputStream> glideUrlLoader) {
		this.glideUrlLoader = glideUrlLoader;
	}

	/**
	 * @param glideUrlLoader A url loader
	 */

	public CustomHeaderUrlModelLoader(ModelLoader<GlideUrl, InputStream> glideUrlLoader, Headers headers) {
		// Same as the one-argument form, but the given headers replace Headers.NONE for every
		// later request made through this instance.
		this.glideUrlLoader = glideUrlLoader;
		this.headers = headers;
	}

	/**
	 * A null or empty model returns a null fetcher instead of a request; otherwise width and
	 * height pass through unchanged to the wrapped loader.
	 */
	@Override
	public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
		return TextUtils.isEmpty(model) ? null
				: glideUrlLoader.getResourceFetcher(new GlideUrl(model, headers), width, height);
	}
}
