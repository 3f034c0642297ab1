/*
 * Shows a recommendation feed of mixed rows: title rows with a date, square image rows and native
 * ad rows. Each item reports one of three type constants, which the constructor maps to layouts.
 * convert switches on the holder's view type, then checks the item's class before casting, so a
 * mismatched item leaves the row unbound.
 */
package com.prinotia.resshare.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdetro.polymers.ads.ADTool;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.Level0Item;
import com.prinotia.resshare.res.model.Level1Item;

import java.util.List;

public class RcmdAdapter  extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Items must return one of these values as their item type, and each value selects a layout.
     */
    public static final int TYPE_FOLDER = 111;
    public static final int TYPE_DATA = 222;
    public static final int TYPE_AD = 333;

    /**
     * Registering a type binds its value to a layout resource, so rows of that type inflate that
     * layout.
     */
    public RcmdAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_FOLDER,R.layout.item_title);
        addItemType(TYPE_DATA, R.layout.sdk_item_square_layout);
        addItemType(TYPE_AD, R.layout.item_ad_container);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The switch is on the holder's view type; the instanceof checks inside each case then
        // guard the casts.
        switch (helper.getItemViewType()){
            case TYPE_FOLDER:
                // Title rows fill the title, day and month text views from Level0Item fields.
                if(item instanceof Level0Item) {
                    Level0Item lv0 = (Level0Item) item;
                    helper.setText(R.id.tv_title,lv0.title)
                            .setText(R.id.tv_day,lv0.day)
                            .setText(R.id.tv_month,lv0.month);
                }
                break;
            case TYPE_DATA:
                if(item instanceof Level1Item) {
                    Level1Item lv1 = (Level1Item) item;
                    // A 120x120 thumbnail shows first, then the 360x360 square image replaces it;
                    // the square placeholder shows before either arrives.
                    RequestBuilder<Drawable> thumbnail = Glide.with(mContext)
                            .load(lv1.thumb)
                            .apply(new RequestOptions().centerCrop().dontAnimate()
                                    .override(120, 120));
                    Glide.with(mContext)
                            .load(lv1.thumb)
                            .thumbnail(thumbnail)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .dontAnimate()
                                    .placeholder(R.drawable.placeholder_sq)
                                    .override(360, 360))
                            .into((ImageView) helper.getView(R.id.imageView));
                }
                break;
            case TYPE_AD:
                // Ad rows are filled only for a Level0Item whose isAd flag is set. mContext is
                // cast to Activity, so this adapter must be attached within an Activity.
                if (item instanceof Level0Item && ((Level0Item)item).isAd) {
                    ViewGroup root = helper.getView(R.id.rootView);
                    // The native ad view is loaded straight into the row's root layout.
                    ADTool.getADTool().getManager().loadNativeView((Activity) mContext, root);
                }
                break;
        }
    }


}
