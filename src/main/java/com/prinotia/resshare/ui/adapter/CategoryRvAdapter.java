/*
 * Binds category rows, each showing its name and a cover image loaded with Glide, center-cropped
 * and scaled to 300x200.
 */
package com.prinotia.resshare.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.CategoryBean;

import java.util.List;

public class CategoryRvAdapter extends BaseQuickAdapter<CategoryBean,BaseViewHolder>{

    /**
     * The layout is fixed to the category item layout; the list may be null.
     */
    public CategoryRvAdapter(@Nullable List<CategoryBean> data) {
        super(R.layout.category_item_layout, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, CategoryBean item) {
        // Concatenating with an empty string always gives a String, so a null name shows as the
        // text "null".
        helper.setText(R.id.category_title_tv,""+item.getName());
        Glide.with(mContext)
                .load(item.getCover())
                .apply(new RequestOptions()
                        .centerCrop()
                        .dontAnimate()
                        .override(150,100));
        // The cover goes into the row's image view without a fade, which keeps rebinding a
        // recycled row visually stable.
        Glide.with(mContext)
                .load(item.getCover())
                .apply(new RequestOptions()
                        .centerCrop()
                        .override(300,200)
                        .dontAnimate())
                .into((ImageView) helper.getView(R.id.cover_imgv));

    }
}
