/*
 * Binds each category to a grid cell half the screen wide, showing its name and loading its cover
 * image into it.
 */
package com.prinotia.res.model;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinotia.res.recycler.CommonAdapter;
import com.prinotia.res.recycler.base.ViewHolder;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.CategoryBean;
import com.prinotia.resshare.util.DeviceUtil;
import com.prinotia.util.PicassoUtil;

import java.util.List;

public class CategoryRvAdapter extends CommonAdapter<CategoryBean> {

    public CategoryRvAdapter(Context context, int layoutId, List<CategoryBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, CategoryBean categoryBean, int position) {
        // For example, a 1080 px screen gives width 540 and height 540 / 1.34 = 402.98, which
        // truncates to 402.
        int width = DeviceUtil.getRealDisplayW(mContext)/2;
        int height = (int) (width/1.34);

        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(width,height));
        // Prefixing "" makes a null name show as the text "null" instead of passing null.
        holder.setText(R.id.category_title_tv,""+categoryBean.getName());
        PicassoUtil.loadImage(mContext,categoryBean.getCover(),(ImageView)holder.getView(R.id.cover_imgv));
    }
}
