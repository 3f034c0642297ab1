/*
 * Shows one downloadable video resource over a blurred cover, previews it in a video view, and
 * lets the user turn it into a live wallpaper or an incoming-call ringtone. The resource arrives
 * as JSON in the launch intent, and initData derives a cached .mp4 and .wav path from its id;
 * every action checks those files first. When the video is missing, downloadHDVideo fetches it
 * with FileDownloader. On completion, one of two listeners plays the file and re-issues the click
 * that started the action, so it reruns with the file present; the wallpaper listener does this
 * only while its service is not running. The ringtone path then goes through a permission dialog,
 * an optional rewarded ad, audio extraction and a MediaStore insert. The playback helpers and
 * onResume share isPrepared and mediaPlayer.
 */
package com.prinotia.resshare.ui.activity.dia;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quarivik.adkit.basics.handler.Run;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.ixdetro.polymers.ads.ADTool;
import com.quarivik.baseui.XAppCompatActivity;
import com.quarivik.commons.CommonSdkWebViewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.prinotia.resshare.R;
import com.prinotia.resshare.live.LwPrefUtil;
import com.prinotia.resshare.live.LwVideoLiveWallpaper;
import com.prinotia.resshare.live.PrefUtil;
import com.prinotia.resshare.res.model.DiaVideoDataResult;
import com.prinotia.resshare.ui.activity.dia.phonecall.ContactUtils;
import com.prinotia.resshare.ui.activity.dia.phonecall.PhonePreviewActivity;
import com.prinotia.resshare.ui.activity.dia.utils.AudioFromVideo;
import com.prinotia.resshare.ui.activity.dia.utils.DiaMp3Utils;
import com.prinotia.resshare.ui.fragment.dia.DiaPermissionsDialogFragment;
import com.prinotia.resshare.ui.presenter.PresentDiaVideoRes;
import com.prinotia.resshare.ui.view.CustomerVideoView;
import com.prinotia.resshare.util.CtxUtil;
import com.prinotia.resshare.util.DeviceUtil;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.PathUtils;
import com.prinotia.resshare.util.PermissionsUtils;
import com.prinotia.resshare.util.ShowVideoAdsUtils;
import com.prinotia.resshare.util.ToastUtil;
import com.prinotia.resshare.util.UmUtil;
import com.umeng.analytics.MobclickAgent;

import ezy.assist.compat.SettingsCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.wasabeef.blurry.Blurry;

/**
 * The generic parameter ties the base activity to PresentDiaVideoRes, which newP creates.
 */
public class DiaResourceDetailActivity extends XAppCompatActivity<PresentDiaVideoRes> implements View.OnClickListener {
    private ImageView mCover;

    private ImageView mChangeView;
    private ImageView mBgCover;
    private TextView btn_set_ring_show;
    private TextView set_wallpaper;

    /**
     * Set true by a prepared callback and cleared by stopPlaybackVideo or a new source. startPlay
     * uses it to choose between calling start() and setting a new source.
     */
    private boolean isPrepared;
    private Button btSetring;
    private ProgressBar mLoadingView;
    private CustomerVideoView videoPlayer;
    /**
     * Holds the last player handed to an onPrepared callback; it is kept so setVolume can reach
     * it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Both paths are fixed by initData from the resource id, so a file left from an earlier visit
     * is reused instead of downloaded again.
     */
    private File mHDVideoFile;
    private File mHDAudioFile;


    /**
     * Set true only once storage permission is granted and the URL is non-empty. Either listener's
     * completed or error clears it; while it is true, a second download request is refused with a
     * toast.
     */
    private boolean isHDVideoDownloading;
    /**
     * Replaced on each downloadHDVideo call; the listeners update whichever dialog is current.
     */
    private DownloadProgressDialog progressDialog;

    private static final String tag = DiaResourceDetailActivity.class.getSimpleName();
    private DiaVideoDataResult.DataBean dataBean;
    private DiaResDialog vwpResDialog;

    /**
     * Serializes the bean with Gson into the "data" extra, and initData parses it back, so the
     * bean must survive a round trip through JSON.
     */
    public static void launch(Context context, DiaVideoDataResult.DataBean bean) {
        Intent intent = new Intent(context, DiaResourceDetailActivity.class);
        String json = new Gson().toJson(bean);
        intent.putExtra("data", json);
        context.startActivity(intent);
    }


    /**
     * Handles downloads started from the ringtone action. The callbacks that touch views return
     * early once the activity is finishing.
     */
    private FileDownloadListener downloadRingShowHDListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isFinishing()) {
                return;
            }
            progressDialog.setProgress(0);
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isFinishing()) {
                return;
            }
            // Float division keeps fractions: 512 of 2048 bytes gives 0.25 * 100 = 25.
            int progress = (int) ((float) soFarBytes / totalBytes * 100);
            progressDialog.setProgress(progress);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if (isFinishing()) {
                return;
            }
            if (null != progressDialog) {
                progressDialog.setProgress(100);
                progressDialog.dismiss();
            }
            LogUtil.i(tag, "completed");
            isHDVideoDownloading = false;
            if (mHDVideoFile.exists()) {
                playLocalFile(mHDVideoFile);
            }
            // Re-runs the ringtone button's click; setRingShow now finds the video file and moves
            // on to permissions and the ad.
            onClick(btn_set_ring_show);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.i(tag, "paused");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (null != e) {
                e.printStackTrace();
            }
            // Clearing the flag lets the user start the download again.
            isHDVideoDownloading = false;
            progressDialog.dismiss();
            showToast("下载失败");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.i(tag, "warn");
        }
    };

    /**
     * The flag picks which listener resumes the flow once the file is ready: true chains into the
     * ringtone, false into the wallpaper.
     */
    private void downloadHDVideo(final boolean setRingShow) {
        if (isHDVideoDownloading) {
            showToast("下载中");
            return;
        }

        // The dialog is built before the permission check but shown only after the check passes.
        progressDialog = new DownloadProgressDialog(DiaResourceDetailActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载提示");
        progressDialog.setMessage("当前下载进度:");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);


        // The download starts only inside this callback, so nothing runs until the storage
        // permission result is known.
        PermissionsUtils.checkStorage(context, new PermissionsUtils.OnPermissionBack() {
            @Override
            public void onResult(boolean hasPermission) {
                if (hasPermission) {
                    String hdVideoUrl = dataBean.getUrl();
                    if (TextUtils.isEmpty(hdVideoUrl)) {
                        ToastUtil.showGeneralToast(context, "视频地址错误,无法下载");
                        return;
                    }
                    isHDVideoDownloading = true;
                    progressDialog.show();
                    if (!setRingShow) {
                        LogUtil.i(tag, "hdVideoUrl = " + hdVideoUrl);
                        // Both branches write to the same mp4 path; only the completion listener
                        // differs.
                        FileDownloader.getImpl().create(hdVideoUrl)
                                .setPath(mHDVideoFile.getAbsolutePath())
                                .setListener(downloadHDListener).start();
                    } else {
                        LogUtil.i(tag, "hdVideoUrl = " + hdVideoUrl);
                        FileDownloader.getImpl().create(hdVideoUrl)
                                .setPath(mHDVideoFile.getAbsolutePath())
                                .setListener(downloadRingShowHDListener).start();
                    }
                } else {
                    Toast.makeText(DiaResourceDetailActivity.this,"没有存储权限",Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Entry to the ringtone flow: it needs mounted storage, then the video file. With the file
     * present, contact permissions are checked, and showAd runs either directly or from the
     * permission dialog's finish callback.
     */
    private void setRingShow() {

        if (!DeviceUtil.isSDCardMounted()){
            showToast("SD卡未挂载");
            return;
        }
        if (!mHDVideoFile.exists()) {
            // The download ends by clicking this button again, so in this case the method runs
            // twice: once to download and once to continue.
            downloadHDVideo(true);
        } else {
            // Created on every call, though it is shown only when permissions are missing.
            DiaPermissionsDialogFragment permissionsDialogFragment = new DiaPermissionsDialogFragment();
            if (ContactUtils.checkDiaPermissions(this)) {
                showAd();
            } else {

                permissionsDialogFragment.setPermissionsCallback(new  DiaPermissionsDialogFragment.CheckPermissionsCallback() {
                    @Override
                    public void finish() {
                        showAd();
                    }
                });
                permissionsDialogFragment.show(getSupportFragmentManager(), "requestPermissions");
            }
        }
    }

    /**
     * Every branch ends in setRingtoneFromVideo: no ad needed, the user closes the offer, the
     * rewarded ad closes, or no ad can be loaded.
     */
    private void showAd() {
        if (ShowVideoAdsUtils.isShowToast(this)) {
            vwpResDialog = new DiaResDialog();
            vwpResDialog.setVwpUnlockListener(new DiaResDialog.VwpUnlockListener() {
                @Override
                public void unClick() {
                    MobclickAgent.onEvent(DiaResourceDetailActivity.this, "call_vedio_reward_popup_watch");
                    // Reward verification is not checked; closing the ad continues to the ringtone
                    // whatever onRewardVerify reported.
                    ADTool.getADTool().getManager().getVideoWrapper().loadReward(DiaResourceDetailActivity.this, new ArkVideoCallbacks() {
                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                        }

                        @Override
                        public void onAdClose() {
                            setRingtoneFromVideo();

                        }

                        @Override
                        public void onAdShow() {

                        }

                        @Override
                        public void onLoadAdsError(String adsName) {
                            setRingtoneFromVideo();
                        }

                        @Override
                        public void onNoAd() {
                            setRingtoneFromVideo();
                        }
                    });
                }

                @Override
                public void close() {
                    MobclickAgent.onEvent(DiaResourceDetailActivity.this, "close_detailrewardvideo");
                    setRingtoneFromVideo();
                }
            });
            // Because the dialog is not cancelable, it can be left only through unClick or close,
            // and both lead to setting the ringtone.
            vwpResDialog.setCancelable(false);
            MobclickAgent.onEvent(this, "call_vedio_reward_popup");
            vwpResDialog.show(getSupportFragmentManager(), "dialog");
        } else {
            setRingtoneFromVideo();
        }
    }

    /**
     * Reuses the .wav when it exists. Otherwise DiaMp3Utils extracts audio from the mp4 under the
     * resource id, and the callback checks for the file again before setting it, showing a generic
     * error toast if it did not appear.
     */
    private void setRingtoneFromVideo() {
        if (!mHDAudioFile.exists()) {
            DiaMp3Utils.transform(mHDVideoFile.getAbsolutePath(), dataBean.getId(), new AudioFromVideo.AudioTransCallback() {
                @Override
                public void finish() {
                    if (mHDAudioFile.exists()) {
                        setMyRingtone(mHDAudioFile.getAbsolutePath());
                    } else {
                        showToast("error");
                    }
                }

                @Override
                public void error(String msg) {
                    showToast(msg);
                }
            });

        } else {
            setMyRingtone(mHDAudioFile.getAbsolutePath());
        }
    }


    /**
     * Handles downloads started from the wallpaper action; it matches the ringtone listener except
     * for what happens on completion.
     */
    private FileDownloadListener downloadHDListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isFinishing()) {
                return;
            }
            progressDialog.setProgress(0);
        }

        @SuppressLint("DefaultLocale")
        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isFinishing()) {
                return;
            }

            int progress = (int) (((float) soFarBytes / totalBytes) * 100);
            progressDialog.setProgress(progress);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if (isFinishing()) {
                return;
            }
            LogUtil.i(tag, "completed");
            if (null != progressDialog) {
                progressDialog.setProgress(100);
                progressDialog.dismiss();
            }
            isHDVideoDownloading = false;
            if (mHDVideoFile.exists()) {
                playLocalFile(mHDVideoFile);
            }
            // Re-runs the wallpaper click only while the live-wallpaper service is not running;
            // otherwise the download ends with the local preview playing.
            if (!CtxUtil.isLwServiceRun(DiaResourceDetailActivity.this)) {
                onClick(set_wallpaper);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtil.i(tag, "paused");
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (null != e) {
                e.printStackTrace();
            }
            isHDVideoDownloading = false;
            progressDialog.dismiss();
            showToast("下载失败");
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtil.i(tag, "warn");
        }
    };


    /**
     * With the video present, stores its path under live_mp4_key and only then calls
     * setToWallPaper. Without it, starts the download and logs analytics events instead.
     */
    private void setLw() {
        if (!DeviceUtil.isSDCardMounted()){
            showToast("SD卡未挂载");
            return;
        }
        if (!mHDVideoFile.exists()) {
            downloadHDVideo(false);
            UmUtil.anaOp(this, "preview_action_download");
            UmUtil.anaGeneralEventOp(this, "set_download");
        } else {

            UmUtil.anaGeneralEventOp(this, "set_live");
            PrefUtil.putString(this, "live_mp4_key", mHDVideoFile.getAbsolutePath());
            LwVideoLiveWallpaper.setToWallPaper(context);
        }

    }

    /**
     * Binds the views and routes all six clickable controls to onClick; the video view's own tap
     * handler is added later in setupVideo.
     */
    @Override
    public void setUpView(@NonNull View rootView) {
        super.setUpView(rootView);
        View backView = findViewById(R.id.back_view);
        mCover = (ImageView) findViewById(R.id.ic_cover);
        mBgCover = (ImageView) findViewById(R.id.bg_cover);
        btSetring = (Button) findViewById(R.id.bt_set_ring);
        mChangeView = (ImageView) findViewById(R.id.change_button);
        mLoadingView = (ProgressBar) findViewById(R.id.loading);
        videoPlayer = (CustomerVideoView) findViewById(R.id.videoPlayer);
        btn_set_ring_show = (TextView) findViewById(R.id.btn_set_ring_show);
        set_wallpaper = (TextView) findViewById(R.id.set_wallpaper);
        TextView preview = (TextView) findViewById(R.id.btn_set_ring_preview);
        preview.setOnClickListener(this);
        btn_set_ring_show.setOnClickListener(this);
        backView.setOnClickListener(this);
        mChangeView.setOnClickListener(this);
        set_wallpaper.setOnClickListener(this);
        btSetring.setOnClickListener(this);
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // dataBean must be parsed before anything else here, since the file paths and the cover
        // URL come from it.
        String dataJson = getIntent().getStringExtra("data");
        dataBean = new Gson().fromJson(dataJson, DiaVideoDataResult.DataBean.class);
        String downloadDir = PathUtils.getLwpDownloadDir();
        // For example, id 42 gives 42.mp4 and 42.wav in the download directory.
        mHDVideoFile = new File(downloadDir, dataBean.getId() + ".mp4");
        mHDAudioFile = new File(downloadDir, dataBean.getId() + ".wav");

        ImmersionBar.with(this).titleBar(findViewById(R.id.ll_top), false).transparentStatusBar().init();
        // Loads the cover as a bitmap so one image feeds both the sharp cover and a blurred copy
        // in the background, sampled at half size with a 500 ms fade.
        Glide.with(this).asBitmap().load(dataBean.getPvurl()).apply(new RequestOptions().error(R.drawable.placeholder).skipMemoryCache(true)).into(
                new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mCover.setImageBitmap(resource);
                        Blurry.with(DiaResourceDetailActivity.this).sampling(2).animate(500).from(resource).into(mBgCover);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On failure, a second plain load into mCover shows the placeholder, and
                        // the background stays unblurred.
                        Glide.with(DiaResourceDetailActivity.this).load(dataBean.getPvurl()).
                                apply(new RequestOptions().error(R.drawable.placeholder).skipMemoryCache(true)).into(mCover);
                    }
                });

        // Runs after layout, when mCover has real dimensions, and gives the video view the same
        // size, centered. The listener removes itself so later layouts do not resize the view
        // again.
        mCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mCover.getWidth(), mCover.getHeight());
                lp.gravity = Gravity.CENTER;
                videoPlayer.setLayoutParams(lp);
                mCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        setupVideo();
    }

    /**
     * Installs the tap, prepared, completion and error handlers. playLocalFile and playOnNet each
     * set their own prepared listener, which takes the place of this one for their source.
     */
    private void setupVideo() {
        videoPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles playback, but resuming is allowed only after preparation, so taps
                // while the video is loading have no effect.
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    mChangeView.setVisibility(View.VISIBLE);
                } else {
                    if (isPrepared) {
                        videoPlayer.resume();
                        mChangeView.setVisibility(View.GONE);
                    }
                }
            }
        });

        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The 300 ms delay keeps the cover and spinner on screen briefly after preparation
                // before they are hidden.
                Run.getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isPrepared = true;
                        mChangeView.setVisibility(View.GONE);
                        mCover.setVisibility(View.GONE);
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, 300);

            }
        });
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mCover.setVisibility(View.GONE);
                mChangeView.setVisibility(View.VISIBLE);
                stopPlaybackVideo();
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //播放异常
                stopPlaybackVideo();
                mChangeView.setVisibility(View.VISIBLE);
                mCover.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
                getVDelegate().toastShort("播放异常，请重试");
                return true;
            }
        });
    }

    private void stopPlaybackVideo() {
        // Cleared first so the next startPlay sets a fresh source rather than calling start on a
        // stopped player; any exception from stopPlayback is only logged.
        isPrepared = false;
        if (videoPlayer != null) {
            try {
                videoPlayer.stopPlayback();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_dia_video_preview;
    }


    @Nullable
    @Override
    public PresentDiaVideoRes newP() {
        return new PresentDiaVideoRes();
    }

    /**
     * Also called directly by the download listeners to resume an action once its file exists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_view:
                finish();
                break;

            case R.id.set_wallpaper: //设置直播壁纸

                setLw();
                break;
            case R.id.btn_set_ring_show: //设置来电秀

                UmUtil.anaEvent(this, "call_vedio_set");

                setRingShow();
                break;

            case R.id.bt_set_ring: //设置来电彩铃
                // Opens a web page for this resource id in the in-app web view.
                CommonSdkWebViewActivity.LoadWebUrl(this,"https://vring.kuyin123.com/friend/266107587a188f73?videoId="+dataBean.getId());
                break;

            case R.id.change_button: //点击播放
                startPlay();
                break;
            case R.id.btn_set_ring_preview: //预览
                preview();
                break;
            default:
                break;
        }
    }

    /**
     * Stops playback before the preview screen opens, so the two screens do not play at once.
     */
    private void preview() {
        UmUtil.anaEvent(this, "call_vedio_preview");

        stopPlaybackVideo();
        PhonePreviewActivity.launch(this, dataBean);
    }

    /**
     * A prepared player just restarts. Otherwise a new source is set, and playback begins only
     * when its prepared callback runs.
     */
    private void startPlay() {
        videoPlayer.setVisibility(View.VISIBLE);
        if (isPrepared) {

            videoPlayer.start();

        } else {
            // 优先播放已下载的本地视频
            if (mHDVideoFile.exists()) {
                playLocalFile(mHDVideoFile);
            } else {
                playOnNet();
            }
        }

    }

    private void playLocalFile(File videoFile) {
        if (videoPlayer == null) return;
        // Reset before the path is set, so a tap cannot resume until this source is prepared.
        isPrepared = false;
        videoPlayer.setVideoPath(videoFile.getAbsolutePath());
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The cover and play button stay visible until the first frame has been
                        // rendered.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                            mChangeView.setVisibility(View.INVISIBLE);
                            mCover.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
                isPrepared = true;
                // With looping on, the completion listener does not fire for this source under
                // normal playback.
                mp.setLooping(true);
                mediaPlayer = mp;
                // Volume is 1 or 0 from the preview-voice preference. mediaPlayer must be assigned
                // before this call, since setVolume reads it.
                setVolume(LwPrefUtil.getPreviewVoice(DiaResourceDetailActivity.this) ? 1f : 0f);
                int mVideoWidth = mp.getVideoWidth();
                int mVideoHeight = mp.getVideoHeight();
                int videoDWidth = videoPlayer.getWidth();
                // The height follows the video's aspect ratio at the view's width: a 1080-wide
                // view showing 720x1280 video gets 1080 / 720 * 1280 = 1920.
                videoPlayer.setMeasure(videoDWidth, (int) (videoDWidth * 1.0 / mVideoWidth * mVideoHeight));
                videoPlayer.start();
            }
        });
    }

    /**
     * Does nothing until a player has been prepared; an IllegalStateException from a released
     * player is only logged.
     */
    private void setVolume(float volume) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Streams from the resource URL with the same setup as playLocalFile, except for a scaling
     * mode that fills the surface and crops the overflow.
     */
    private void playOnNet() {
        isPrepared = false;
        LogUtil.i(tag, "previewURl = " + dataBean.getUrl());

        videoPlayer.setVideoURI(Uri.parse(dataBean.getUrl()));
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {

                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            videoPlayer.setBackgroundColor(Color.TRANSPARENT);
                            mChangeView.setVisibility(View.INVISIBLE);
                            mCover.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });

                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                mp.setLooping(true);
                mediaPlayer = mp;
                isPrepared = true;
                setVolume(LwPrefUtil.getPreviewVoice(DiaResourceDetailActivity.this) ? 1f : 0f);

                int mVideoWidth = mp.getVideoWidth();
                int mVideoHeight = mp.getVideoHeight();
                int videoDWidth = videoPlayer.getWidth();
                videoPlayer.setMeasure(videoDWidth, (int) (videoDWidth * 1.0 / mVideoWidth * mVideoHeight));
                videoPlayer.start();
            }
        });
    }


    private void showToast(String msg) {
        getVDelegate().toastShort(msg);
    }

    /**
     * Playback is stopped on every resume, including the first one and the return from the preview
     * screen; the play button is shown so the user can start it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        stopPlaybackVideo();
        mChangeView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the file into the MediaStore entry in 8 KB chunks until read returns no more bytes.
     * Both streams close in the finally block, and an IOException is logged but not rethrown.
     */
    private void copyToMediaStore(File file, Uri uri) {
        try {
            InputStream in = new FileInputStream(file);
            OutputStream out = getContentResolver().openOutputStream(uri);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            LogUtil.e(tag, "copy ringtone: " + e);
        }
    }

    /**
     * Without the write-settings permission, this only opens the system screen to grant it and
     * returns, so the user must run the action again. With the permission, the audio is registered
     * in MediaStore as a ringtone and made the default.
     */
    public void setMyRingtone(String paths) {
        final boolean canWriteSettings = SettingsCompat.canWriteSettings(this);
        if (!canWriteSettings) {
            Uri packageUri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", packageUri);
            startActivity(intent);
        } else {

            File sdfile = new File(paths);
            ContentValues values = new ContentValues();
            // These columns flag the entry as a ringtone only, not as a notification, alarm or
            // music.
            values.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10+ refuses a file path and a wildcard type: the file is added by name
                // under Ringtones and its bytes are copied in after the insert.
                values.remove(MediaStore.MediaColumns.DATA);
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, sdfile.getName());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            }
            // getContentUriForPath chooses the internal or external audio collection from the
            // file's path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
            Uri newUri = getContentResolver().insert(uri, values);
            if (newUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                copyToMediaStore(sdfile, newUri);
            }
            // The default ringtone changes only when the insert returned a row. The ring
            // preference keys below and the success toast follow either way.
            if (newUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            }
            PrefUtil.putString(this, "ring_mp4_key", mHDVideoFile.getAbsolutePath());
            PrefUtil.putString(this, "ring_mp4_cover_key", dataBean.getPvurl());
            Log.d("Logger", "设置彩铃成功");

            // Posted through runOnUiThread so the toast reaches the main thread whichever thread
            // calls this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(DiaResourceDetailActivity.this, "设置来电铃秀成功!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

}
