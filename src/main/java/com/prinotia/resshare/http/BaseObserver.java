package com.prinotia.resshare.http;

import android.support.annotation.NonNull;

import com.prinotia.adhttp.HttpConfig;
import com.prinotia.resshare.res.model.BaseResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Splits a server answer: code 0 is success, {@link #CODE_LOGOUT} means the session is gone, any
 * other code is a failure with the server's message. A network error is a failure too, and
 * onComplete follows it.
 */
public abstract class BaseObserver<T> implements Observer<BaseResult<T>> {

    /**
     * The server's code for an ended session.
     */
    public static final int CODE_LOGOUT = 401;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResult<T> result) {
        if (result.getCode() == 0) {
            onSuccess(result.getRes());
        } else if (result.getCode() == CODE_LOGOUT) {
            onLogout();
        } else {
            // String.valueOf turns a null message into "null", keeping the @NonNull promise of
            // onFailure.
            onFailure(result.getCode(), String.valueOf(result.getMsg()));
        }
    }

    @Override
    public void onError(Throwable e) {
        // -1 marks an error with no server answer, apart from the server's own codes.
        onFailure(-1, String.valueOf(e.getMessage()));
        // RxJava sends no onComplete after onError, so it is called here to run the same
        // end-of-request code.
        onComplete();
    }

    @Override
    public void onComplete() {
    }

    /**
     * Overrides should call super so that the session is still cleared.
     */
    public void onLogout() {
        HttpConfig.resetSession("");
    }

    public abstract void onSuccess(@NonNull T data);

    public abstract void onFailure(int code, @NonNull String msg);
}
