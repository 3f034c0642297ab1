/*
 * Shows one row for each permission that ContactUtils reports missing, and asks for them in two
 * stages when the open button is tapped. The run-time permissions go through requestPermissions
 * first, and only when none of those remain does it open the overlay settings screen. The
 * permission result and the return from settings both lead to checkDone. That method either closes
 * the dialog and notifies the callback, or rebuilds the rows, so each tap moves one stage forward.
 */
package com.prinotia.resshare.ui.fragment.dia;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotia.resshare.R;
import com.prinotia.resshare.ui.activity.dia.phonecall.ContactUtils;
import com.quarivik.commons.type.permission.PermissionData;
import com.quarivik.commons.type.permission.PermissionDataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Explains the permissions the call show still lacks and asks for them: first the run-time ones,
 * then the settings page for drawing over other apps. When all are held it closes and calls
 * {@link CheckPermissionsCallback#finish()}.
 */
public class DiaPermissionsDialogFragment extends DialogFragment {

    private static final int REQUEST_PERMISSIONS = 1;
    private static final int REQUEST_OVERLAY = 2;

    /**
     * Optional; when null the dialog closes without notifying anyone.
     */
    private CheckPermissionsCallback permissionsCallback;
    private LinearLayout permissionList;

    public interface CheckPermissionsCallback {
        void finish();
    }

    public void setPermissionsCallback(CheckPermissionsCallback callback) {
        permissionsCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_dia_permissions, container, false);
        permissionList = (LinearLayout) root.findViewById(R.id.ll_permissions);
        root.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestMissing();
            }
        });
        // The rows are built before the view is returned, so the list is already filled when the
        // dialog first appears.
        showMissing();
        return root;
    }

    /** One row (label and description) for each permission still missing. */
    private void showMissing() {
        // Clearing first lets checkDone call this again after every request without duplicating
        // rows.
        permissionList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(permissionList.getContext());
        for (String permission : ContactUtils.getMissingPermissions(getActivity())) {
            // The permission string is the key into the shared PermissionData map that supplies
            // the row's label and description.
            PermissionData data = PermissionDataHelper.getInstance().getPermissionMap().get(permission);
            View row = inflater.inflate(R.layout.item_dia_permission, permissionList, false);
            ((TextView) row.findViewById(R.id.tv_permission_label)).setText(data.getLabel());
            ((TextView) row.findViewById(R.id.tv_permission_desc)).setText(data.getDescription());
            permissionList.addView(row);
        }
    }

    private void requestMissing() {
        // A new list, so removing the overlay entry below leaves the list returned by ContactUtils
        // untouched.
        List<String> runtime = new ArrayList<>(ContactUtils.getMissingPermissions(getActivity()));
        // SYSTEM_ALERT_WINDOW is taken out of the request, and remove reports whether it was
        // missing. For example, missing [READ_CONTACTS, SYSTEM_ALERT_WINDOW] gives runtime
        // [READ_CONTACTS] and overlay true, so this tap asks for contacts and a later tap opens
        // settings.
        boolean overlay = runtime.remove(Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (!runtime.isEmpty()) {
            requestPermissions(runtime.toArray(new String[runtime.size()]), REQUEST_PERMISSIONS);
        } else if (overlay) {
            // The package: Uri points the settings screen at this app.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName()));
            startActivityForResult(intent, REQUEST_OVERLAY);
        } else {
            // Nothing is missing, for example when everything was granted elsewhere meanwhile, so
            // closing goes through the same path as after a request.
            checkDone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Runs whatever the user chose; checkDone reads the current permission state instead of
        // grantResults.
        checkDone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not used; whether the overlay was allowed is read again in checkDone.
        checkDone();
    }

    private void checkDone() {
        if (ContactUtils.checkDiaPermissions(getActivity())) {
            // The dialog is dismissed before the callback runs, so the callback sees it closing.
            dismiss();
            if (permissionsCallback != null) {
                permissionsCallback.finish();
            }
        } else {
            showMissing();
        }
    }
}
