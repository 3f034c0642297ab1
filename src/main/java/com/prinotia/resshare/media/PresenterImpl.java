/*
 * Adapts a model's two-way answer into optional view callbacks. getData shows loading and hands
 * the query map to the model with this object as its callback. The model later calls
 * getListDataSuccess or getDataFailed, and each of these hides loading before passing on the rows
 * or the message. Any callback may be null and is then skipped, but the model must not be null.
 */
package com.prinotia.resshare.media;

import com.prinotia.resshare.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Runs one search on a model: loading shown while it runs, then the rows to the data callback or
 * the message to the error callback. Callbacks left out are skipped.
 */
public class PresenterImpl implements InterfaceContract.ModelDataCallBack {
    private static final String TAG = PresenterImpl.class.getSimpleName();

    /**
     * Gets every query and is told to answer to this object, so one presenter serves one model.
     */
    private final InterfaceContract.Model model;
    private final InterfaceContract.SearchDataCallBack dataCallBack;
    private final InterfaceContract.LoadingCallBack loadingCallBack;
    private final InterfaceContract.ErrorCallBack errorCallBack;

    /**
     * Only rows are reported, with no loading and no error callbacks; failures are still logged.
     */
    public PresenterImpl(InterfaceContract.Model model, InterfaceContract.SearchDataCallBack dataCallBack) {
        this(model, dataCallBack, null, null);
    }

    public PresenterImpl(InterfaceContract.Model model, InterfaceContract.SearchDataCallBack dataCallBack,
                         InterfaceContract.ErrorCallBack errorCallBack) {
        this(model, dataCallBack, null, errorCallBack);
    }

    public PresenterImpl(InterfaceContract.Model model, InterfaceContract.SearchDataCallBack dataCallBack,
                         InterfaceContract.LoadingCallBack loadingCallBack) {
        this(model, dataCallBack, loadingCallBack, null);
    }

    public PresenterImpl(InterfaceContract.Model model, InterfaceContract.SearchDataCallBack dataCallBack,
                         InterfaceContract.LoadingCallBack loadingCallBack, InterfaceContract.ErrorCallBack errorCallBack) {
        this.model = model;
        this.dataCallBack = dataCallBack;
        this.loadingCallBack = loadingCallBack;
        this.errorCallBack = errorCallBack;
    }

    /**
     * Loading is shown before the model is called, so a model that answers at once, inside this
     * call, still gets show then hide in that order.
     */
    public void getData(Map<String, Object> map) {
        if (loadingCallBack != null) {
            loadingCallBack.showLoading();
        }
        model.getData(map, this);
    }

    /**
     * Loading is hidden before the data goes out, so the data callback sees the page already out
     * of its loading state.
     */
    @Override
    public void getListDataSuccess(List<Map<String, Object>> list) {
        if (loadingCallBack != null) {
            loadingCallBack.hideLoading();
        }
        if (dataCallBack != null) {
            dataCallBack.onFinish(list);
        }
    }

    @Override
    public void getDataFailed(String msg) {
        // Logged whether or not an error callback was given, so a failure is never fully silent.
        LogUtil.e(TAG, "getDataFailed " + msg);
        if (loadingCallBack != null) {
            loadingCallBack.hideLoading();
        }
        if (errorCallBack != null) {
            errorCallBack.onError(msg);
        }
    }
}
