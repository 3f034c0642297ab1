/*
 * Feeds local videos to an AbsListView, showing one cover image per cell, a third of the screen
 * wide. It keeps the caller's list itself rather than a copy. As the display nears the end of the
 * list, it asks the optional LoadMoreListener for more items.
 */
package com.prinotia.res.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinotia.resshare.R;
import com.prinotia.resshare.util.DeviceUtil;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.util.PicassoUtil;

import java.util.ArrayList;

public class LocalVideoAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<LocalVideoBean> mItems;
    private static final String TAG = LocalVideoAdapter.class.getSimpleName();

    private LoadMoreListener mLoadMoreListener;

    /**
     * The raw ArrayList is stored as is, so its elements must be LocalVideoBean or getView fails
     * with a ClassCastException.
     */
    public LocalVideoAdapter(Context context, ArrayList items){
        mContext = context;
        mItems = items;
    }

    public LoadMoreListener getLoadMoreListener() {
        return mLoadMoreListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list, an empty string is returned instead of an item.
        return mItems == null ? "" : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        // Only a newly inflated view gets its size set; reused views keep it. For example, 1080 px
        // gives 360 wide and 360 * 1.79 = 644.4, which truncates to 644 tall.
        if(convertView == null){
            LogUtil.i(TAG, "getView convertView is nulll position = " + position);
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.local_video_item_layout,null);
            int width = DeviceUtil.getRealDisplayW(mContext)/3;
            int height = (int) (width *1.79);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width,height));
        }

        ImageView imageView = (ImageView)convertView.findViewById(R.id.cover_imgv);
        LocalVideoBean localVideoBean = mItems.get(position);
        PicassoUtil.loadImage(mContext,localVideoBean.getCoverPath(),imageView);

        // Fires for the last five positions: with 20 items, positions 15 to 19, since 15 + 6 = 21
        // > 20. It fires on every such getView call, so loadMore can be called repeatedly before
        // new items arrive.
        if(position+6 > getCount() && mLoadMoreListener != null){
            mLoadMoreListener.loadMore();
        }

        return convertView;
    }

    public interface LoadMoreListener{
        void loadMore();
    }
}
