/*
 * Shows a grid of video files that the user can select, with an optional camera tile at position
 * 0. Each tile loads a frame of the video with Glide. Tapping a tile toggles its path in a shared
 * selection list, capped at maxSize, then reports the change to the listener. Rebinding draws the
 * check and mask state from that same list. setNewData swaps the list of paths and merges paths
 * that were selected elsewhere into the selection. The adapter itself never empties the selection.
 */
package com.prinotia.resshare.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.prinotia.resshare.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频读取适配器
 */
public class VideoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for the camera tile, used only when isShowCamera is true.
     */
    private static final int HEAD = 0;
    private static final int PHOTO = 1;
    private Context mContext;
    private List<String> videoInfoList;
    /**
     * When true, position 0 is the camera tile and each video sits one position later.
     */
    private boolean isShowCamera = false;
    private boolean isMultiSelect = true;
    /**
     * Selection stops growing at 30 paths; tapping an unselected tile at the limit changes
     * nothing.
     */
    private int maxSize = 30;
    /**
     * Selected paths in tap order, with no duplicates because every add is checked with contains.
     */
    private List<String> selectVideo = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    /**
     * Captured once per adapter and used as the Glide signature, so cached frames belong to this
     * adapter instance and a new adapter decodes them again.
     */
    private long time=System.currentTimeMillis();

    public VideoPickerAdapter(Context ctx, ArrayList<String> videoInfoList) {
        mContext = ctx;
        this.videoInfoList = videoInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // HEAD inflates the camera layout; every other type gets a video tile.
        RecyclerView.ViewHolder holder = null;
        if (viewType == HEAD) {
            holder = new CameraViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_picker_camera, parent, false));
        } else {
            holder =  new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_picker_photo, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (isShowCamera) {
            if (position == 0) {
                // The listener is attached to the whole camera tile.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener!=null){
                            if (isMultiSelect&& selectVideo.size()<maxSize){
                                onItemClickListener.onCameraClick(selectVideo);
                            }else {
                                onItemClickListener.onCameraClick(selectVideo);
                            }
                        }
                        // The camera tile is rebound after the click.
                        notifyItemChanged(position);
                    }
                });
            }else {//获取到的视频地址
                // Subtracting 1 skips the camera tile; for example, position 3 shows videoInfoList
                // item 2.
                final String videoInfo=videoInfoList.get(position-1);
                RequestBuilder<Drawable> thumbnail=Glide.with(mContext)
                        .load(videoInfo)
                        .apply(new RequestOptions().centerCrop().dontAnimate().override(120, 180));
                Glide.with(mContext)
                        .load(videoInfo)
                        .thumbnail(thumbnail)
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.placeholder)
                                .signature(new ObjectKey(time))
                                .dontAnimate().override(240, 360))
                        .into(((VideoViewHolder) holder).imageView);
                ((VideoViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            //判断是否已经添加
                        if (selectVideo.contains(videoInfo)){
                            selectVideo.remove(videoInfo);
                        }else if(selectVideo.size()<maxSize){
                            selectVideo.add(videoInfo);
                        }
                        if (onItemClickListener!=null){
                            // The listener is called even when the cap kept the path from being
                            // added.
                            onItemClickListener.onVideoClick(videoInfo,selectVideo);
                        }
                        // Rebinding this position runs initView again, so the tile reflects the
                        // new selection.
                        notifyItemChanged(position);
                    }
                });
                initView(holder,videoInfo);
            }
        }else{
            // Without the camera tile, adapter positions equal list indices.
            final String videoInfo=videoInfoList.get(position);
            RequestBuilder<Drawable> thumbnail=Glide.with(mContext)
                    .load(videoInfo)
                    .apply(new RequestOptions().centerCrop().dontAnimate().override(120, 180));
            Glide.with(mContext)
                    .load(videoInfo)
                    .thumbnail(thumbnail)
                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.placeholder)
                            .dontAnimate()
                            .signature(new ObjectKey(time))
                            .override(240, 360))
                    .into(((VideoViewHolder) holder).imageView);
            ((VideoViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断是否已经添加
                    if (selectVideo.contains(videoInfo)){
                        selectVideo.remove(videoInfo);
                    }else if(selectVideo.size()<maxSize){
                        selectVideo.add(videoInfo);
                    }
                    if (onItemClickListener!=null){
                        onItemClickListener.onVideoClick(videoInfo,selectVideo);
                    }
                    notifyItemChanged(position);
                }
            });
            initView(holder,videoInfo);
        }
    }
    /**
     * The check box and mask are drawn from selectVideo, so the selection list, not the view, is
     * the source of truth.
     */
    private void initView(RecyclerView.ViewHolder holder,String videoInfo) {
        if (isMultiSelect){
            ((VideoViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
        }else {
            ((VideoViewHolder) holder).checkBox.setVisibility(View.GONE);
        }
        //如果选中
        if (selectVideo.contains(videoInfo)){
            ((VideoViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).mask.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).checkBox.setChecked(true);
            ((VideoViewHolder) holder).checkBox.setButtonDrawable(R.drawable.picker_select_checked);
        }else {
            ((VideoViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            ((VideoViewHolder) holder).mask.setVisibility(View.GONE);
            ((VideoViewHolder) holder).checkBox.setChecked(false);
            ((VideoViewHolder) holder).checkBox.setButtonDrawable(R.drawable.picker_select_unchecked);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields 0 even when the camera tile is enabled; for example, 5 videos with
        // the camera shown yields 6 rows.
        return videoInfoList.isEmpty() ? 0 : (isShowCamera?videoInfoList.size()+1:videoInfoList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be HEAD, and only when the camera tile is enabled.
        return position == 0 && isShowCamera ? HEAD : PHOTO;
    }

    /**
     * 设置新数据,过滤需要传回界面的数据
     * @param photos 视频列表
     * @param filterList 已选择的视频
     */
    public void setNewData(List<String> photos,List<String> filterList) {
        // The new list replaces the old one by reference, while the selection is only added to and
        // never cleared. For example, selection [a] with filterList [a, b] becomes [a, b].
        this.videoInfoList = photos;
        for (String photo : filterList) {
            if (!selectVideo.contains(photo)) {
                selectVideo.add(photo);
            }
        }
        // The listener receives the merged selection before the grid is redrawn.
        if (onItemClickListener != null) {
            onItemClickListener.onVideoChange(selectVideo);
        }
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
        // A full redraw follows, so the listener is in place before any further binds.
        notifyDataSetChanged();
    }
    /**
     * Holds the frame image, the selection mask and the check box of a video tile.
     */
    private static class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private View mask;
        private CheckBox checkBox;
        public VideoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.video_picker_im_photo);
            mask = itemView.findViewById(R.id.video_picker_v_photo_mask);
            checkBox = (CheckBox) itemView.findViewById(R.id.video_picker_cb_select);
        }
    }
    /**
     * The camera tile needs no bound views; its click is wired up in onBindViewHolder.
     */
    private static class CameraViewHolder extends RecyclerView.ViewHolder{

        public CameraViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Each callback receives the adapter's own selectVideo list, not a copy.
     */
    public interface OnItemClickListener{
        /**
         * Called on each tap of the camera tile.
         */
        void onCameraClick(List<String> selectVideo);
        /**
         * Called after each video tap with the tapped path and the selection after the toggle.
         */
        void onVideoClick(String videoInfo, List<String> selectVideo);
        /**
         * Called from setNewData after passed-in selections are merged.
         */
        void onVideoChange(List<String> selectVideo);
    }
}
