/*
 * Shows a row whose content type is 1 as a native ad from AdNativeManager, full screen width and
 * 270 dp tall, and hides the row's root when no ad view is available.
 */
package com.prinotia.res.model;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixdetro.ad.third.manager.AdNativeManager;
import com.prinotia.res.recycler.base.ItemViewDelegate;
import com.prinotia.res.recycler.base.ViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.util.DeviceUtil;

public class ResourceAdItemDelagate implements ItemViewDelegate<ResourceBean> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.resource_item_ad_layout;
    }

    @Override
    public boolean isForViewType(ResourceBean item, int position) {
        return item.getContentType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, ResourceBean resourceBean, int position) {
        // Keeps RecyclerView from reusing this holder for other items while it holds the ad view.
        holder.setIsRecyclable(false);
        View mAdView = AdNativeManager.getAdView(holder.getContext());
        // With no ad available, the row is hidden but stays in the list.
        if(mAdView == null){
            holder.setVisible(R.id.rootView,false);
        }else{
            holder.setVisible(R.id.rootView,true);
            int width  = DeviceUtil.getRealDisplayW(holder.getContext());
            int height = DeviceUtil.dip2px(holder.getContext(),270);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
            LinearLayout ll = (LinearLayout) holder.getView(R.id.rootView);
            ll.setLayoutParams(lp);
            // A row bound again shows only this ad view, taken off any row it was in before.
            if (mAdView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
            // Clearing the layout first leaves the ad as its only child.
            ll.removeAllViews();
            ll.addView(mAdView);
        }

    }
}
