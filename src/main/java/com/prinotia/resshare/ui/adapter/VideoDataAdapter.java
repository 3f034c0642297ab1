/*
 * Binds each VideoEntity to an item_video_data tile. The duration text comes from timeParse, and
 * Glide loads the image from the video's file path.
 */
package com.prinotia.resshare.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.resshare.media.VideoEntity;

import java.util.List;
import java.util.Locale;

/**
 * Device videos as tiles: a frame of the video with its duration.
 */
public class VideoDataAdapter extends BaseQuickAdapter<VideoEntity, BaseViewHolder> {

    public VideoDataAdapter(List<VideoEntity> data) {
        super(R.layout.item_video_data, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoEntity item) {
        helper.setText(R.id.tv_video_duration, timeParse(item.getVideoDuration()));
        Glide.with(mContext)
                .load(item.getVideoPath())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.placeholder))
                .into((ImageView) helper.getView(R.id.iv_video_cover));
    }

    /**
     * A duration in milliseconds as "mm:ss" ("h:mm:ss" from an hour on); "" when it is not above 0.
     */
    public String timeParse(long duration) {
        if (duration <= 0) {
            return "";
        }
        // Integer division drops the milliseconds: 59,999 ms gives 59 s and "00:59".
        long seconds = duration / 1000;
        if (seconds >= 3600) {
            // E.g. 3,725,000 ms is 3,725 s, shown as "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Below an hour the minutes reach at most 59, e.g. 125,000 ms shows "02:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
