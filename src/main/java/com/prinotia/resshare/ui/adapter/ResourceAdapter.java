/*
 * Binds resource rows into a layout chosen by the caller, loading each cover with Glide as a
 * 120x180 thumbnail followed by a 240x360 image.
 */
package com.prinotia.resshare.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.ResourceBean;

import java.util.List;

public class ResourceAdapter  extends BaseQuickAdapter<ResourceBean,BaseViewHolder>{

    /**
     * The caller supplies the row layout, which must contain an ImageView with the cover_imgv id.
     * The context is stored so convert can use it.
     */
    public ResourceAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ResourceBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }
    @Override
    protected void convert(BaseViewHolder helper, ResourceBean item) {
        // Unlike the other resource adapters, this one does not check for an empty cover URL.
        RequestBuilder<Drawable> thumbnail=Glide.with(mContext)
                .load(item.getCoverURL())
                .apply(new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .override(120,180));
        // The placeholder shows until the thumbnail or the full image arrives; both are
        // center-cropped.
        Glide.with(mContext)
                .load(item.getCoverURL())
                .thumbnail(thumbnail)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder)
                        .centerCrop()
                        .dontAnimate()
                        .override(240, 360))
                .into((ImageView) helper.getView(R.id.cover_imgv));
    }
}
