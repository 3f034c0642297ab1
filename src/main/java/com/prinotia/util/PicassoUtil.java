package com.prinotia.util;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads pictures into image views with Picasso. A url may be a web address, a file:// or
 * content:// address (for a device video's content address Picasso shows its thumbnail).
 */
public class PicassoUtil {

    /** Scaled to the view's size and cropped to fill it. */
    public static void loadImage(Context context, String url, ImageView imageView) {
        // fit() waits until the view has been laid out, then loads at its size.
        Picasso.with(context).load(url).fit().centerCrop().into(imageView);
    }

    public static void loadImageViewSize(Context context, String url, int width, int height, ImageView imageView) {
        // Resized to exactly width x height pixels, then cropped from the middle to fill them.
        Picasso.with(context).load(url).resize(width, height).centerCrop().into(imageView);
    }
}
