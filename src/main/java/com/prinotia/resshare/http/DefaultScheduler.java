package com.prinotia.resshare.http;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on the io scheduler and answer on the main thread.
 */
public class DefaultScheduler {

    /**
     * Raw, so that it composes both BaseResult answers and plain ones (BannerResult).
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> ObservableTransformer getDefaultTransformer() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // subscribeOn puts the request on io wherever it sits in the chain; observeOn
                // moves only what follows it to the main thread, so compose this before
                // subscribing.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
