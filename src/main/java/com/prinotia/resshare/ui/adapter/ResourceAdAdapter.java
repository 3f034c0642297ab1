/*
 * Shows resource rows in which some slots may carry a native ad instead of the cover. Items with
 * content type 1 become ad slots (type 1003) and the others plain rows (type 1002); both use the
 * same layout. Plain rows load the cover with a thumbnail at once. Ad slots start an ADAsyncTask
 * that fetches an ad in the background and, after checking that the Activity and the row are still
 * current, shows the ad or falls back to the cover. The Activity is held weakly and is shared by
 * binding and by these tasks.
 */
package com.prinotia.resshare.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.data.ADMetaData;
import com.ixdetro.polymers.ads.tasks.ADAsyncTask;
import com.ixdetro.polymers.ads.tasks.IDoInBackground;
import com.ixdetro.polymers.ads.tasks.IIsViewActive;
import com.ixdetro.polymers.ads.tasks.IPostExecute;
import com.ixdetro.polymers.ads.tasks.IPublishProgress;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.ResourceBean;

import java.lang.ref.WeakReference;
import java.util.List;

public class ResourceAdAdapter extends BaseQuickAdapter<ResourceBean,BaseViewHolder>{
    /**
     * A weak reference lets pending ad tasks reach the Activity without keeping it alive. It is
     * set on the first bind whose context is an Activity and is not replaced afterwards.
     */
    private WeakReference<Activity> activityRef;
    public ResourceAdAdapter(@Nullable List<ResourceBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<ResourceBean>() {
            @Override
            protected int getItemType(ResourceBean data) {
                // Content type 1 gives 1003, the ad slot; any other value, for example 0 or 2,
                // gives 1002, a plain row.
                return 1 == data.getContentType() ? 1003 : 1002;
            }
        });
        // Both types use the same resource layout; they differ only in how convert fills it.
        getMultiTypeDelegate()
                .registerItemType(1003,R.layout.resource_item_layout)
                .registerItemType(1002,R.layout.resource_item_layout);
    }



    @Override
    protected void convert(BaseViewHolder helper, ResourceBean item) {
        // The Activity is captured lazily here because mContext is only read during binding.
        if (mContext instanceof Activity && activityRef == null) {
            activityRef = new WeakReference<>((Activity) mContext);
        }
        switch (helper.getItemViewType()){
            case 1002:
                // An empty or null cover URL skips loading altogether.
                if(!TextUtils.isEmpty(item.getCoverURL())) {
                    RequestBuilder<Drawable> thumbnail=Glide.with(mContext)
                            .load(item.getCoverURL())
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .dontAnimate()
                                    .override(120,180));
                    Glide.with(mContext)
                            .load(item.getCoverURL())
                            .thumbnail(thumbnail)
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.placeholder)
                                    .centerCrop()
                                    .dontAnimate()
                                    .override(240, 360))
                            .into((ImageView) helper.getView(R.id.cover_imgv));
                } else {
                    // A recycled row drops the cover it showed before.
                    Glide.with(mContext).clear((ImageView) helper.getView(R.id.cover_imgv));
                }
                break;
            case 1003:
                //有广告时展示广告；无广告，展示资源缩略图
                final FrameLayout container = helper.getView(R.id.rootView);
                // The ad is fetched off the main thread and applied in onPostExecute; the result
                // is applied only while the Activity is still referenced and the row still shows
                // this item (not recycled for another one meanwhile).
                ADAsyncTask.newBuilder().setViewActive(new IIsViewActive() {
                    @Override
                    public boolean isViewActive() {
                        // Adapter positions include header rows, so subtracting the header count
                        // gives the data index. For example, with one header, layout position 4
                        // maps to item 3. The identity comparison confirms that the row still
                        // holds this same bean.
                        return activityRef !=null && activityRef.get() != null && container != null
                                && getItem(helper.getLayoutPosition() - getHeaderLayoutCount()) == item;
                    }
                }).setDoInBackground(new IDoInBackground<Void, Void, ADMetaData>() {

                    @Override
                    public ADMetaData doInBackground(IPublishProgress<Void> progress, Void... param) {
                        // If the Activity has been collected or is finishing, no ad is requested
                        // and null is returned.
                        Activity activity = null;
                        if (activityRef != null) activity = activityRef.get();
                        if (activity == null || activity.isFinishing()) {
                            return null;
                        }
                        // The ad is fetched here, off the main thread; a null result means no ad
                        // is available.
                        return ADTool.getADTool().getManager().getListNative(activity);
                    }
                }).setPostExecute(new IPostExecute<ADMetaData>() {
                    @Override
                    public void onPostExecute(ADMetaData nativeAD) {
                        Activity activity = null;
                        if (activityRef != null) activity = activityRef.get();
                        // This check is repeated because the Activity may have finished while the
                        // background fetch was running.
                        if (activity == null || activity.isFinishing())
                            return;

                        // A returned ad wins over the cover image.
                        if (nativeAD != null) {
                            // Hiding the cover image lets the ad view loaded into the container
                            // take its place.
                            helper.setGone(R.id.cover_imgv,false);
                            ADTool.getADTool().getManager().loadSmallNativeView(activity, container, nativeAD);
                        } else {
                            // With no ad, the cover is shown only if a URL exists; otherwise the
                            // row is left as it was.
                            if(!TextUtils.isEmpty(item.getCoverURL())) {
                                // The cover image is made visible again, since an earlier ad bind
                                // on this recycled row may have hidden it.
                                helper.setGone(R.id.cover_imgv,true);
                                RequestBuilder<Drawable> thumbnail=Glide.with(activity)
                                        .load(item.getCoverURL())
                                        .apply(new RequestOptions()
                                                .centerCrop()
                                                .dontAnimate()
                                                .override(120,180));
                                Glide.with(activity)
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
                    }
                }).start();
                // The task starts right away on every bind of an ad slot, so scrolling back to a
                // row fetches again.
                break;
        }
    }
}
