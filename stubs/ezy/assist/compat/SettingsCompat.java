// Stand-in for the SettingsCompat library (ezy.assist.compat): only the members this app calls.
package ezy.assist.compat;

import android.content.Context;
import android.provider.Settings;

public class SettingsCompat {

    /** Whether the app may change system settings (the write-settings permission). */
    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }
}
