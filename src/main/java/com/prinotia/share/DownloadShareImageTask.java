/*
 * Downloads an image to the fixed temporary share file through the base download task, showing a
 * progress dialog that cannot be cancelled while the download runs. It then passes the file to the
 * subclass's doShare. An empty URL skips the file check and calls doShare(null). A null path or a
 * missing file shows a download-failure toast instead.
 */
package com.prinotia.share;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prinotia.resshare.Const;
import com.prinotia.resshare.R;
import com.prinotia.resshare.util.ToastUtil;

import java.io.File;

public abstract class DownloadShareImageTask extends WpDownloadFileTask {

    private SweetAlertDialog mDialog;

    public DownloadShareImageTask(Context context, String url) {
        super(context, url, Const.SHARE.TEMP_SHARE_FILE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        mDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        mDialog.setTitleText(mContext.getResources().getString(R.string.operating));
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    protected void onPostExecute(String savePath) {

        // The null and showing checks cover the case where onPreExecute never built or showed the
        // dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        if (TextUtils.isEmpty(mUrl)) {
            doShare(null);
        } else {
            if (savePath != null) {
                File f = new File(savePath);
                if (f.exists()) {
                    doShare(f);
                } else  {
                    ToastUtil.showToast(mContext, R.string.down_fail);
                }
            } else {
                ToastUtil.showToast(mContext, R.string.down_fail);
            }


            // The base onPostExecute is called only on the URL branch; when the URL is empty it is
            // skipped.
            super.onPostExecute(savePath);
        }
    }

    public abstract void doShare(File savePath);
}
