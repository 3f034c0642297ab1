/*
 * Fetches the column list from the server and hands it to the bound DiaResourceFragment on the
 * Android main thread, where setNewData replaces the grid's data. A failed request is only logged,
 * so the grid keeps whatever it showed before.
 */
package com.prinotia.resshare.ui.presenter;

import android.annotation.SuppressLint;

import com.quarivik.baseui.XPresent;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.res.model.DiaDataResult;
import com.prinotia.resshare.ui.fragment.dia.DiaResourceFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class PresentDiaRes extends XPresent<DiaResourceFragment> {
    /**
     * The Disposable returned by subscribe is not kept, which is what the suppressed lint check
     * flags.
     */
    @SuppressLint("CheckResult")
    public void loadCols() {
        ServerApi.getDiaColRes().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiaDataResult>() {
                    @Override
                    public void accept(DiaDataResult diaDataResult) throws Exception {
                        getV().setNewData(diaDataResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("PresentDiaRes", "loadCols: " + throwable);
                    }
                });
    }
}
