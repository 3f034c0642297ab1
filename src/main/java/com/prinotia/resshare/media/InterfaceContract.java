package com.prinotia.resshare.media;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.Map;

/**
 * Contracts of the media search: a model queries the media store and answers through
 * ModelDataCallBack; PresenterImpl turns that into the search's loading, data and error callbacks.
 */
public interface InterfaceContract {

    interface Model {
        /**
         * map holds the query's parameters and must not be null.
         */
        void getData(@NonNull Map<String, Object> map, ModelDataCallBack callBack);
    }

    interface ModelDataCallBack {
        void getListDataSuccess(List<Map<String, Object>> list);

        void getDataFailed(String msg);
    }

    interface LoadingCallBack {
        void showLoading();

        void hideLoading();
    }

    interface SearchDataCallBack {
        /**
         * list must not be null; a search that finds nothing passes an empty list.
         */
        void onFinish(@NonNull List<Map<String, Object>> list);
    }

    interface ErrorCallBack {
        void onError(String msg);
    }
}
