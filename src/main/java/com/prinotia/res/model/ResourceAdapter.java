/*
 * Binds each resource to a cell a third of the screen wide and 1.79 times as tall, loading its
 * cover scaled to that same size.
 */
package com.prinotia.res.model;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinotia.res.recycler.CommonAdapter;
import com.prinotia.res.recycler.base.ViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.util.DeviceUtil;
import com.prinotia.util.PicassoUtil;

import java.util.List;

public class ResourceAdapter extends CommonAdapter<ResourceBean> {

    public ResourceAdapter(Context context, int layoutId, List<ResourceBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ResourceBean resourceBean, int position) {
        // For example, 1080 px gives width 360 and height 360 * 1.79 = 644.4, which truncates to
        // 644.
        int width = DeviceUtil.getRealDisplayW(holder.getContext())/3;
        int height = (int) (width *1.79);

        holder.getView(R.id.rootView).setLayoutParams(new RelativeLayout.LayoutParams(width,height));
        // The cell's own width and height are passed to the loader so the image is sized to fit
        // the cell.
        PicassoUtil.loadImageViewSize(holder.getContext(),resourceBean.getCoverURL(),width,height,(ImageView)holder.getView(R.id.cover_imgv));

    }
}
