// Stand-in for the support library's AppCompatResources (android.support.v7.content.res): only the members Glide calls.
package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource with the context's theme (Glide's placeholder and error drawables).
 */
public final class AppCompatResources {

    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
