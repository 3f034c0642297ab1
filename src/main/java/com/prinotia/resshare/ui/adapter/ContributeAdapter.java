/*
 * Shows a user's own submissions, giving each one of three row layouts according to its review
 * state, and loads each cover with a small thumbnail shown first. The type delegate maps each item
 * to a view type, and each type is registered to its own layout. Binding then only handles the
 * cover image, which is the same for all three layouts.
 */
package com.prinotia.resshare.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.ResourceBean;

import java.util.List;

//投稿adapter
public class ContributeAdapter extends BaseQuickAdapter<ResourceBean,BaseViewHolder> {

    /**
     * The context is stored in mContext before any row is bound, because convert passes it to
     * Glide.
     */
    public ContributeAdapter(Context context, @Nullable List<ResourceBean> data) {
        super(data);
        this.mContext = context;
        // Review state maps to a view type: under review gives 1006; not under review and passed
        // gives 1004; not under review, not passed and rejected gives 1005; not under review and
        // neither passed nor rejected falls back to 1006.
        setMultiTypeDelegate(new MultiTypeDelegate<ResourceBean>() {
            @Override
            protected int getItemType(ResourceBean data) {
                int type= 1006;
                if (!data.isReview()) {
                    if (data.isPass())
                        type= 1004;
                    else if (data.isReject()) {
                        type= 1005;
                    }
                }
                return type;
            }
        });
         // Each view type must be registered to a layout here so the delegate's result can be
         // inflated: 1006 uses the review layout, 1005 the refused layout and 1004 the pass
         // layout.
         getMultiTypeDelegate()
                 .registerItemType(1006,R.layout.resource_item_review_layout)
                 .registerItemType(1005,R.layout.resource_item_refused_layout)
                 .registerItemType(1004,R.layout.resource_item_pass_layout);


    }
    @Override
    protected void convert(BaseViewHolder helper, ResourceBean item) {
        // Items with an empty or null cover URL skip image loading; a recycled view drops its
        // previous cover.
        if(!TextUtils.isEmpty(item.getCoverURL())) {
            // The 120x180 request is used as a thumbnail that shows while the 240x360 image loads,
            // with the placeholder shown until either one arrives.
            RequestBuilder<Drawable> thumbnail=Glide.with(mContext)
                    .load(item.getCoverURL())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .override(120,180));
            Glide.with(mContext)
                    .load(item.getCoverURL())
                    .thumbnail(thumbnail)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.placeholder)
                            .override(240, 360)
                            .dontAnimate())
                    .into((ImageView) helper.getView(R.id.cover_imgv));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.cover_imgv));
        }
    }
}
