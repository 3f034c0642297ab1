package com.prinotia.resshare.ui.activity.dia;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a call-show video downloads.
 */
public class DownloadProgressDialog extends ProgressDialog {

    /**
     * No setup here. Style, message and progress keep ProgressDialog's defaults until they are
     * set.
     */
    public DownloadProgressDialog(Context context) {
        super(context);
    }
}
