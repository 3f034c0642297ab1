package com.prinotia.resshare.ui.activity.dia.phonecall;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions the call show needs: to see incoming calls and who calls (phone state, contacts,
 * calls) and to show its video over the call screen (drawing over other apps).
 */
public class ContactUtils {

    /** Asked for at run time. */
    private static final String[] RUNTIME_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE};

    /**
     * True only when all three run-time permissions are granted and drawing over other apps is
     * allowed.
     */
    public static boolean checkDiaPermissions(Context context) {
        return getMissingPermissions(context).isEmpty();
    }

    /**
     * The permissions not held yet, in asking order; drawing over other apps (granted on a settings
     * page, not at run time) comes last as SYSTEM_ALERT_WINDOW.
     */
    public static List<String> getMissingPermissions(Context context) {
        // Order is phone state, contacts, calls, then overlay. For example, with only contacts
        // granted and no overlay, this gives [READ_PHONE_STATE, CALL_PHONE, SYSTEM_ALERT_WINDOW].
        List<String> missing = new ArrayList<>();
        for (String permission : RUNTIME_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Overlay drawing is checked through Settings, not checkSelfPermission. Callers send the
        // user to a settings page for this entry instead of requesting it.
        if (!Settings.canDrawOverlays(context)) {
            missing.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }
        return missing;
    }
}
