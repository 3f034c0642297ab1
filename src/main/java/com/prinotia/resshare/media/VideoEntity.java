package com.prinotia.resshare.media;

/**
 * A device video: its file path and its duration in milliseconds (0 when unknown).
 */
public class VideoEntity {
    private String videoPath;
    /**
     * Stays 0 until it is set.
     */
    private long videoDuration;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
