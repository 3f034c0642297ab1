// Stand-in for the support library's ContextThemeWrapper (android.support.v7.view): only the members Glide calls.
package android.support.v7.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * A context that answers with the given theme. Glide's DrawableDecoderCompat loads placeholder and
 * error drawables given as ids through it; on the JVM it must exist for that class to link.
 */
public class ContextThemeWrapper extends ContextWrapper {

    private final Resources.Theme theme;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base);
        this.theme = theme;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }
}
