/*
 * Shows one video from the device full screen in a loop and lets the user make it the live
 * wallpaper. launch passes a LocalVideoBean through the Intent. onCreate reads it back, wires both
 * buttons to onClick and starts the VideoView, and onDestroy stops playback. The wallpaper button
 * stores the video's path in the preference that LwVideoLiveWallpaper reads, then opens the system
 * wallpaper screen; the other button closes the activity.
 */
package com.prinotia.res.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.prinotia.res.model.LocalVideoBean;
import com.prinotia.resshare.R;
import com.prinotia.resshare.live.LwVideoLiveWallpaper;
import com.prinotia.resshare.live.PrefUtil;
import com.prinotia.resshare.util.LogUtil;

/**
 * Plays a video of the device in a loop; "设为壁纸" makes it the live wallpaper.
 */
public class LocalVideoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = LocalVideoActivity.class.getSimpleName();
    private static final String KEY_BEAN = "local_video_bean";

    private LocalVideoBean mBean;
    private VideoView mVideoView;

    public static void launch(Activity activity, LocalVideoBean bean) {
        Intent intent = new Intent(activity, LocalVideoActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_video);
        // Precondition: the activity is started through launch, which puts the bean under
        // KEY_BEAN, since the lines below read its path directly.
        mBean = (LocalVideoBean) getIntent().getSerializableExtra(KEY_BEAN);
        LogUtil.i(TAG, "play " + mBean.getPath());
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(this);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        // Looping can only be set once the MediaPlayer is prepared; from then on the video
        // restarts at its end instead of stopping.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        mVideoView.setVideoPath(mBean.getPath());
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback before the activity goes away.
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_wallpaper:
                // The key must match the one LwVideoLiveWallpaper reads. The path is written
                // before the wallpaper screen opens, so the service finds it when it starts.
                PrefUtil.putString(this, "live_mp4_key", mBean.getPath());
                LwVideoLiveWallpaper.setToWallPaper(this);
                break;
            default:
                // Only btn_back and btn_set_wallpaper use this listener, so this branch is the
                // back button.
                finish();
                break;
        }
    }
}
