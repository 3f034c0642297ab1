/*
 * Shows resources in one list with two kinds of row, normal items and ads, chosen per item by each
 * delegate's isForViewType check on the content type.
 */
package com.prinotia.res.model;

import android.content.Context;

import com.prinotia.res.recycler.MultiItemTypeAdapter;

import java.util.List;

public class ResourceAdAdapter extends MultiItemTypeAdapter<ResourceBean> {


    public ResourceAdAdapter(Context context, List<ResourceBean> datas) {
        super(context, datas);
        addItemViewDelegate(TYPE_NORMAL,new ResourceDataItemDelagate());
        addItemViewDelegate(TYPE_AD,new ResourceAdItemDelagate());
    }

    /**
     * Keys under which the two delegates are registered in the constructor.
     */
    public static final int TYPE_NORMAL = 1002;
    public static final int TYPE_AD = 1003;


}
