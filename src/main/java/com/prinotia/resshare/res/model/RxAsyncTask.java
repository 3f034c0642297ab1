/*
 * Runs work off the main thread and hands the result back on it. execute wraps call in an
 * Observable that runs on the io scheduler and is observed on the main thread. A result goes to
 * onResult, then onCompleted ends either path; a thrown exception skips onResult.
 */
package com.prinotia.resshare.res.model;

import com.prinotia.resshare.util.LogUtil;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * AsyncTask on RxJava: call runs on the io scheduler, then onResult and onCompleted run on the
 * main thread. A failing call is logged and only onCompleted runs.
 */
public abstract class RxAsyncTask<Params, Progress, Result> {
    private static final String TAG = RxAsyncTask.class.getSimpleName();

    protected abstract Result call(Params... params);

    protected void onResult(Result result) {
    }

    protected void onCompleted() {
    }

    /**
     * Each call builds a new pipeline; with RxJava 2's fromCallable a null result is an error too,
     * so it skips onResult and only onCompleted runs.
     */
    public void execute(final Params... params) {
        Observable.fromCallable(new Callable<Result>() {
            @Override
            public Result call() {
                return RxAsyncTask.this.call(params);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Result result) {
                onResult(result);
            }

            // onCompleted runs here as well, so code placed in it, such as hiding progress, runs
            // after failure as after success.
            @Override
            public void onError(Throwable e) {
                LogUtil.e(TAG, "call failed " + e);
                onCompleted();
            }

            @Override
            public void onComplete() {
                onCompleted();
            }
        });
    }
}
