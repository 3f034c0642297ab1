// Stand-in for Banner 1.4's ImageLoader (com.youth.banner.loader): only the members this app calls.
// The app's loader puts one image (path, URL or resource) into an ImageView that the Banner owns.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
