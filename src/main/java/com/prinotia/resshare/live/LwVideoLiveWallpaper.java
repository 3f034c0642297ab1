/*
 * Live wallpaper service that plays a video file on the wallpaper surface. setToWallPaper sends
 * the user to the system screen that applies it. Each engine owns one MediaPlayer, which play
 * builds from the path stored under live_mp4_key. The engine pauses the player when hidden,
 * rebuilds it when shown if the path changed, and releases it with the surface. The path is read
 * again on each show, so a new choice takes effect the next time the wallpaper becomes visible.
 */
package com.prinotia.resshare.live;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.prinotia.resshare.util.LogUtil;

/**
 * The live wallpaper: plays, looping and muted, the video whose path is stored under "live_mp4_key".
 */
public class LwVideoLiveWallpaper extends WallpaperService {

    private static final String tag = LwVideoLiveWallpaper.class.getSimpleName();

    /**
     * Opens the system screen that sets this service as the live wallpaper.
     */
    public static void setToWallPaper(Context context) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // Naming this service makes the system screen open on its preview directly.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, LwVideoLiveWallpaper.class));
        // NEW_TASK is needed because the given context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Devices without that screen have the general live wallpaper chooser.
            context.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public Engine onCreateEngine() {
        // Each call gives a fresh engine with its own player, for example one for the preview and
        // one for the home screen.
        return new VideoEngine();
    }

    private class VideoEngine extends Engine {
        private MediaPlayer mPlayer;
        private String mPath;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Playback starts as soon as the surface exists.
            play(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (!visible) {
                // When hidden, the player is paused but kept, so showing the wallpaper again
                // resumes at the same point.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
                return;
            }
            // A video chosen since the last time shown replaces the one playing.
            String path = PrefUtil.getString(LwVideoLiveWallpaper.this, "live_mp4_key", null);
            // Example: if the stored path changed from a.mp4 to b.mp4 while hidden, the paths
            // differ and the player is rebuilt; with the same path it resumes. A null mPlayer,
            // left by an earlier failure or an empty path, also makes it try again.
            if (mPlayer == null || !TextUtils.equals(path, mPath)) {
                play(getSurfaceHolder());
            } else {
                mPlayer.start();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // The player is released before super so it stops using a surface that is going away.
            release();
            super.onSurfaceDestroyed(holder);
        }

        private void play(SurfaceHolder holder) {
            // Any earlier player is freed first, so an engine never holds two.
            release();
            mPath = PrefUtil.getString(LwVideoLiveWallpaper.this, "live_mp4_key", null);
            // With no stored path, no player is made and this engine draws nothing.
            if (TextUtils.isEmpty(mPath)) {
                return;
            }
            try {
                mPlayer = new MediaPlayer();
                // The surface is set before prepare so that video frames have somewhere to go.
                mPlayer.setSurface(holder.getSurface());
                mPlayer.setDataSource(mPath);
                mPlayer.setLooping(true);
                // Volume 0 on both channels mutes the wallpaper.
                mPlayer.setVolume(0f, 0f);
                // prepare is synchronous and blocks this thread until the file is ready.
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                LogUtil.e(tag, "cannot play " + mPath + ": " + e);
                // On any failure the half-built player is released, leaving mPlayer null, so the
                // next show tries again.
                release();
            }
        }

        private void release() {
            if (mPlayer != null) {
                mPlayer.release();
                // Cleared so that the null checks elsewhere know no player exists.
                mPlayer = null;
            }
        }
    }
}
