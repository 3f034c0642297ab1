/*
 * Plays the chosen video as a looping full-screen call background. The preview image shows first;
 * when the VideoView reports prepared, looping is turned on, the image is hidden and playback
 * starts. The local file is looked up as <id>.mp4 in the PathUtils download folder, and onDestroy
 * stops playback.
 */
package com.prinotia.resshare.ui.activity.dia.phonecall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.DiaVideoDataResult;
import com.prinotia.resshare.util.PathUtils;

import java.io.File;

/**
 * How an incoming call will look with this call show: the video fills the screen behind a caller
 * and the answer and decline buttons, which both close the preview. The downloaded file plays when
 * present, else the video streams. The item arrives as JSON in the "data" extra.
 */
public class PhonePreviewActivity extends Activity {

    /**
     * Kept as fields because the prepared listener and onDestroy both use them.
     */
    private VideoView videoView;
    private ImageView cover;

    public static void launch(Context context, DiaVideoDataResult.DataBean bean) {
        Intent intent = new Intent(context, PhonePreviewActivity.class);
        intent.putExtra("data", new Gson().toJson(bean));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; the flag is set before setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_phone_preview);
        DiaVideoDataResult.DataBean bean = new Gson().fromJson(getIntent().getStringExtra("data"),
                DiaVideoDataResult.DataBean.class);
        videoView = (VideoView) findViewById(R.id.preview_video);
        cover = (ImageView) findViewById(R.id.preview_cover);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.btn_answer).setOnClickListener(close);
        findViewById(R.id.btn_decline).setOnClickListener(close);

        // The cover stays visible until the video is prepared, so the screen is not blank while a
        // stream buffers.
        Glide.with(this).load(bean.getPvurl()).into(cover);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the preview running until a button closes it.
                mp.setLooping(true);
                cover.setVisibility(View.GONE);
                videoView.start();
            }
        });
        // Same folder and id naming that DiaMp3Utils uses for the <id>.wav ringtone.
        File local = new File(PathUtils.getLwpDownloadDir(), bean.getId() + ".mp4");
        if (local.exists()) {
            videoView.setVideoPath(local.getAbsolutePath());
        } else {
            videoView.setVideoURI(Uri.parse(bean.getUrl()));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and releases the player along with the screen.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
