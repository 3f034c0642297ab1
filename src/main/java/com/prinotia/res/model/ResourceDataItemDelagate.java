/*
 * Shows every resource whose content type is not 1 as a cover-image cell. Its check is the exact
 * opposite of the ad delegate's, so each item matches exactly one of the two.
 */
package com.prinotia.res.model;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinotia.res.recycler.base.ItemViewDelegate;
import com.prinotia.res.recycler.base.ViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.util.DeviceUtil;
import com.prinotia.util.PicassoUtil;

public class ResourceDataItemDelagate implements ItemViewDelegate<ResourceBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.resource_item_layout;
    }

    @Override
    public boolean isForViewType(ResourceBean item, int position) {
        return item.getContentType() != 1;
    }

    @Override
    public void convert(ViewHolder holder, ResourceBean resourceBean, int position) {
        // Same sizing as the ad-free grid: at 1080 px the cell is 360 by 644, since 644.4
        // truncates.
        int width = DeviceUtil.getRealDisplayW(holder.getContext())/3;
        int height = (int) (width *1.79);

        holder.getView(R.id.rootView).setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        // The cover is loaded at the cell's size so the image matches the cell.
        PicassoUtil.loadImageViewSize(holder.getContext(),resourceBean.getCoverURL(),width,height,(ImageView)holder.getView(R.id.cover_imgv));
    }
}
