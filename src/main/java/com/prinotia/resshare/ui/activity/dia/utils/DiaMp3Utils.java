package com.prinotia.resshare.ui.activity.dia.utils;

import android.os.Handler;
import android.os.Looper;

import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.PathUtils;

import java.io.File;

/**
 * Makes the ringtone of a call-show video: its sound as <id>.wav in the download folder.
 */
public class DiaMp3Utils {

    private static final String TAG = "DiaMp3Utils";

    /**
     * The extraction runs on its own thread; the callback is called on the main thread.
     */
    public static void transform(final String videoPath, String id, final AudioFromVideo.AudioTransCallback callback) {
        // <id>.wav sits beside the video's <id>.mp4 in the download folder. An existing file with
        // that name is overwritten.
        final String audioPath = new File(PathUtils.getLwpDownloadDir(), id + ".wav").getAbsolutePath();
        final Handler main = new Handler(Looper.getMainLooper());
        // A new thread for each call, named after TAG.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new AudioFromVideo(videoPath, audioPath).extract();
                    // Posted to the main thread, so the callback may touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.finish();
                        }
                    });
                } catch (Exception e) {
                    LogUtil.e(TAG, "transform " + videoPath + ": " + e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.error("提取铃声失败");
                        }
                    });
                }
            }
        }, TAG).start();
    }
}
