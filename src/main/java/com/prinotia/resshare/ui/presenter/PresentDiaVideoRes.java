/*
 * Loads pages of video results for one id and sends them to the bound DiaResourceListActivity on
 * the main thread. A refresh resets the page index to 0 and replaces the list, while a load-more
 * moves to the next page and appends. A failed load-more steps the index back, and either kind of
 * failure is reported to the view along with the refresh flag.
 */
package com.prinotia.resshare.ui.presenter;

import com.quarivik.baseui.XPresent;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.res.model.DiaVideoDataResult;
import com.prinotia.resshare.ui.activity.dia.DiaResourceListActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class PresentDiaVideoRes extends XPresent<DiaResourceListActivity> {
    /**
     * The page index of this presenter's screen, kept per screen so another list cannot move it.
     */
    public int index = 0;

    /**
     * Example: a refresh requests page 0 and two load-mores request 1 and 2; if page 2 fails,
     * index drops back to 1, so the next load-more requests 2 again.
     */
    public void loadVideoResource(final boolean isRefresh, String id) {
        if (isRefresh) {
            index = 0;
        } else {
            index++;
        }
        ServerApi.getDiaVideoRes(id, index)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiaVideoDataResult>() {
                    @Override
                    public void accept(DiaVideoDataResult diaVideoDataResult) throws Exception {
                        if (isRefresh) {
                            getV().setNewData(diaVideoDataResult);
                        }else {
                            getV().addMoreData(diaVideoDataResult);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("PresentDiaVideoRes", "loadVideoResource: " + throwable);
                        // The failed page is asked for again by the next load-more.
                        if (!isRefresh) {
                            index--;
                        }
                        // The view is told whether the failed request was a refresh or a
                        // load-more.
                        getV().loadFail(isRefresh);
                    }
                });

    }

}
