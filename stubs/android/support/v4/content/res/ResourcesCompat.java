// Stand-in for the support library's ResourcesCompat (android.support.v4.content.res): only the members Glide calls.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources helpers; Glide loads placeholder and error drawables given as ids through this.
 */
public final class ResourcesCompat {

    private ResourcesCompat() {
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) throws Resources.NotFoundException {
        // Needs API 21, unlike the library.
        return res.getDrawable(id, theme);
    }
}
