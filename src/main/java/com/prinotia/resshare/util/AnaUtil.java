package com.prinotia.resshare.util;

import android.content.Context;

import com.prinotia.resshare.res.model.CategoryBean;
import com.prinotia.resshare.res.model.ResourceBean;
import com.umeng.analytics.MobclickAgent;

/**
 * Records which wallpapers are seen and which categories are opened; may be called off the main thread.
 */
public class AnaUtil {

    public static void anaView(Context ctx, ResourceBean bean) {
        // The resource id is part of the event id, so every wallpaper counts as its own event.
        // bean must not be null.
        MobclickAgent.onEvent(ctx, "resource_view_" + bean.get_id());
    }

    public static void anaClick(Context ctx, CategoryBean category) {
        // Likewise one event per category id.
        MobclickAgent.onEvent(ctx, "category_click_" + category.getId());
    }
}
