/*
 * Binds each DiaColData to the item layout chosen by the caller. The name goes to tv_col_name, and
 * Glide loads the cover into iv_col_cover.
 */
package com.prinotia.resshare.ui.adapter.dia;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.DiaColData;

import java.util.List;

/**
 * The call-show collections: cover and name.
 */
public class DiaColAdapter extends BaseQuickAdapter<DiaColData, BaseViewHolder> {

    /**
     * The layout passed here must contain tv_col_name and iv_col_cover, which convert looks up.
     */
    public DiaColAdapter(int layoutResId, List<DiaColData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiaColData item) {
        helper.setText(R.id.tv_col_name, item.getName());
        ImageView cover = helper.getView(R.id.iv_col_cover);
        // Shows a placeholder until the cover loads; center-crop fills the tile.
        Glide.with(mContext).load(item.getCover())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder).centerCrop()).into(cover);
    }
}
