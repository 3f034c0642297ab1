/*
 * Shows the column entries in a two-column grid and opens a column's resource list when one is
 * tapped. initData builds the adapter and wires clicks before it asks the presenter to load, since
 * the result comes back through setNewData, which writes into that adapter. setUpView has to run
 * before initData, because rv_cols is found there.
 */
package com.prinotia.resshare.ui.fragment.dia;

import android.os.Bundle;
import android.view.View;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quarivik.baseui.XLazyFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinotia.resshare.R;
import com.prinotia.resshare.res.model.DiaColData;
import com.prinotia.resshare.res.model.DiaDataResult;
import com.prinotia.resshare.ui.activity.dia.DiaResourceListActivity;
import com.prinotia.resshare.ui.adapter.dia.DiaColAdapter;
import com.prinotia.resshare.ui.presenter.PresentDiaRes;

import java.util.List;

/**
 * description: 获取返回数据，并初始化adapter
 */
public class DiaResourceFragment extends XLazyFragment<PresentDiaRes> implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView rv_cols;
    private DiaColAdapter diaColAdapter;
    private List<DiaColData> cols;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_dia_list;
    }

    @Override
    public void setUpView(@NonNull View view) {
        super.setUpView(view);
        rv_cols = view.findViewById(R.id.rv_col);

    }

    @Override
    @Nullable
    public PresentDiaRes newP() {
        return new PresentDiaRes();
    }

    @Override
    public void initData(@Nullable Bundle bundle) {
        // cols still holds whatever the field had, unset unless setNewData already ran; the real
        // list arrives later through setNewData.
        diaColAdapter = new DiaColAdapter(R.layout.item_dia_col,cols);
        rv_cols.setLayoutManager(new GridLayoutManager(getContext(),2));
        rv_cols.setAdapter(diaColAdapter);
        diaColAdapter.setOnItemClickListener(this);
        getP().loadCols();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's live data instead of the cols field, so the position matches
        // the rows being shown.
        DiaColData  diaColData = diaColAdapter.getData().get(position);
        DiaResourceListActivity.launch(getContext(), diaColData);
    }

    public void setNewData(DiaDataResult data){
        cols = data.getData().getCols();
        diaColAdapter.setNewData(cols);
    }
}
