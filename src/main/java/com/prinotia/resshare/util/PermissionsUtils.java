package com.prinotia.resshare.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions the app asks for before it writes to the download folder.
 */
public class PermissionsUtils {

    /**
     * Asked for together, and granted only when both are held.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public interface OnPermissionBack {
        void onResult(boolean hasPermission);
    }

    /**
     * Answers at once when storage may be used; otherwise asks the user through the screen behind
     * the context and answers with the user's choice. Without a screen to ask from, the answer is no.
     */
    public static void checkStorage(Context context, OnPermissionBack back) {
        if (isGranted(context, STORAGE)) {
            back.onResult(true);
        } else if (context instanceof FragmentActivity) {
            // The fragment has no view. Adding it starts the request in its onCreate.
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = STORAGE;
            fragment.back = back;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "permissions_request").commitAllowingStateLoss();
        } else {
            // Without a FragmentActivity to ask from, the answer is no, and the user is never
            // asked.
            back.onResult(false);
        }
    }

    private static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A fragment without a view that asks for the permissions once added, reports the answer and
     * takes itself away.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private String[] permissions;
        private OnPermissionBack back;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Asked exactly once, when the fragment is created.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Answers to other request codes are ignored.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // Empty results, e.g. when the request is cancelled, count as refused.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment is removed before the answer goes out.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            back.onResult(granted);
        }
    }
}
