package com.prinotia.resshare.http;

import io.reactivex.observers.DisposableObserver;

/**
 * Hands the raw answer to onSuccess; the caller checks its code.
 */
public abstract class DefaultDisposableObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T response) {
        // Every emission goes to onSuccess; nothing is filtered by code.
        onSuccess(response);
    }

    @Override
    public void onError(Throwable e) {
        // onComplete is not called after an error.
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T response);

    public abstract void onFailure(Throwable e);
}
