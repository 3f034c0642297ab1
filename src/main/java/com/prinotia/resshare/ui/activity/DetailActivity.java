/*
 * Shows one wallpaper passed in the intent. Its cover appears first and the video replaces it once
 * ready. showState decides from the file and the database row whether the page offers download or
 * delete and set-wallpaper, and whether the video plays from the local file or the stream.
 * download, delete and the favourite toggle each change that state and refresh the page. bean is
 * the one shared object: download saves it, and delete swaps it for an unsaved copy.
 */
package com.prinotia.resshare.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.prinotia.resshare.R;
import com.prinotia.resshare.http.DefaultScheduler;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.http.SimpleObserver;
import com.prinotia.resshare.live.LwVideoLiveWallpaper;
import com.prinotia.resshare.live.PrefUtil;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.util.DBUtil;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.ToastUtil;

import java.io.File;

/**
 * One video wallpaper: its cover, then its video (the downloaded file when there is one, else the
 * stream); download, delete, and set as live wallpaper.
 */
public class DetailActivity extends FragmentActivity {

    private static final String tag = DetailActivity.class.getSimpleName();
    /**
     * The bean goes in as a Serializable extra; onCreate reads it back unchecked, so a missing
     * extra fails at the title line.
     */
    public static final String KEY_BEAN = "key_resource_bean";
    /**
     * Whether the item is among the user's favourites when the page opens.
     */
    public static final String KEY_FAVOR = "key_is_favor";

    private ResourceBean bean;
    private ImageView coverView;
    private VideoView videoView;
    private View downloadBtn;
    private View deleteBtn;
    private View wallpaperBtn;
    /**
     * Set while a download runs so repeated taps start no second task; cleared on completion,
     * pause or error.
     */
    private boolean downloading;

    /**
     * Opens the page with the item not marked as a favourite.
     */
    public static void launch(Context context, ResourceBean bean) {
        launch(context, bean, false);
    }

    public static void launch(Context context, ResourceBean bean, boolean isFavor) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        intent.putExtra(KEY_FAVOR, isFavor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        bean = (ResourceBean) getIntent().getSerializableExtra(KEY_BEAN);
        coverView = (ImageView) findViewById(R.id.cover_imgv);
        videoView = (VideoView) findViewById(R.id.video_view);
        downloadBtn = findViewById(R.id.btn_download);
        deleteBtn = findViewById(R.id.btn_delete);
        wallpaperBtn = findViewById(R.id.btn_set_wallpaper);
        ((TextView) findViewById(R.id.tv_title)).setText(bean.getTitle());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        wallpaperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only visible once the file exists, so the stored path points at
                // the downloaded mp4 before setToWallPaper is called.
                PrefUtil.putString(DetailActivity.this, "live_mp4_key", bean.getMp4File().getAbsolutePath());
                LwVideoLiveWallpaper.setToWallPaper(DetailActivity.this);
            }
        });
        Glide.with(this).load(bean.getCoverURL())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder).centerCrop())
                .into(coverView);
        // setVideoURI in showState triggers preparation; only then is the cover hidden, so the
        // cover stays up until the first frame can play.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Loops the video so the preview keeps running like a live wallpaper.
                mp.setLooping(true);
                coverView.setVisibility(View.GONE);
                videoView.start();
            }
        });
        showState();
        setUpFavor();
    }

    /**
     * Both the file and the saved row must exist; a file with no row, or a row whose file is gone,
     * counts as not downloaded.
     */
    private boolean isDownloaded() {
        return bean.getMp4File().exists() && DBUtil.hasItem(bean);
    }

    /**
     * Buttons and video source follow whether the video is downloaded.
     */
    private void showState() {
        boolean downloaded = isDownloaded();
        downloadBtn.setVisibility(downloaded ? View.GONE : View.VISIBLE);
        deleteBtn.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        wallpaperBtn.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        // Choosing the source here means each state change also restarts playback from the right
        // place, for example the stream after a delete.
        videoView.setVideoURI(downloaded ? Uri.fromFile(bean.getMp4File()) : Uri.parse(bean.getVideoURL()));
    }

    private void download() {
        // A tap during a running download is ignored without a message.
        if (downloading) {
            return;
        }
        downloading = true;
        ToastUtil.showToast(this, R.string.detail_downloading);
        final File file = bean.getMp4File();
        FileDownloader.getImpl().create(bean.getVideoURL())
                .setPath(file.getAbsolutePath())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        downloading = false;
                        // Inserting the row is what makes isDownloaded true; the file alone would
                        // not flip the buttons.
                        bean.save();
                        ToastUtil.showToast(DetailActivity.this, R.string.detail_download_done);
                        // The callback may come after the user left; the views are then not
                        // refreshed.
                        if (!isFinishing()) {
                            showState();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Clearing the flag on pause or error lets a later tap start the download
                        // again.
                        downloading = false;
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        downloading = false;
                        LogUtil.e(tag, "download failed: " + e);
                        ToastUtil.showToast(DetailActivity.this, R.string.detail_download_failed);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                    }
                }).start();
    }

    private void delete() {
        // The file goes first, then the row; either alone already makes isDownloaded false.
        bean.getMp4File().delete();
        DBUtil.deleteItem(bean);
        // A fresh copy, not tied to the removed row, so a new download stores a new one.
        bean = (ResourceBean) bean.deepClone();
        ToastUtil.showToast(this, R.string.detail_deleted);
        // Buttons return to download, and the video switches back to the stream URL.
        showState();
    }

    // ---- favourite (sign-in): the launch flag is the starting state; the server keeps the list
    private TextView favorBtn;
    /**
     * Local view of the server-side state, starting from the launch flag and changed only after a
     * successful request.
     */
    private boolean isFavor;

    private void setUpFavor() {
        isFavor = getIntent().getBooleanExtra(KEY_FAVOR, false);
        favorBtn = (TextView) findViewById(R.id.btn_favor);
        favorBtn.setText(isFavor ? R.string.detail_favored : R.string.detail_favor);
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavor();
            }
        });
    }

    private void toggleFavor() {
        // The wanted state is computed up front, and isFavor is only set to it on success, so a
        // failed request leaves label and state unchanged.
        final boolean favor = !isFavor;
        (favor ? ServerApi.addFavor(bean.get_id()) : ServerApi.removeFavor(bean.get_id()))
                .compose(DefaultScheduler.<Object>getDefaultTransformer())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onSuccess() {
                        isFavor = favor;
                        favorBtn.setText(favor ? R.string.detail_favored : R.string.detail_favor);
                        ToastUtil.showToast(DetailActivity.this, favor ? "已收藏" : "已取消收藏");
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Shows the server's message; the favourite state stays as it was.
                        ToastUtil.showToast(DetailActivity.this, message);
                    }

                    @Override
                    public void onLogout() {
                        // The base class's logout handling runs before the sign-in toast.
                        super.onLogout();
                        ToastUtil.showToast(DetailActivity.this, "请先登录");
                    }
                });
    }
}
