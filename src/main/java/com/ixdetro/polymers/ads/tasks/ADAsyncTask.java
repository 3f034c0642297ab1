package com.ixdetro.polymers.ads.tasks;

import android.os.Handler;
import android.os.Looper;

import com.ixdetro.polymers.ads.utils.ThreadPoolUtils;

/**
 * A background task built step by step: the work runs on the shared pool (several at once, since
 * an ad load may wait for its SDK), the result comes back on the main thread and is delivered only
 * while the view is still active.
 */
public class ADAsyncTask<Params, Progress, Result> implements IPublishProgress<Progress> {
    private IIsViewActive mViewActive;
    private IDoInBackground<Params, Progress, Result> mDoInBackground;
    private IPostExecute<Result> mPostExecute;

    /**
     * Private, so tasks come only from newBuilder.
     */
    private ADAsyncTask() {
    }

    /** The types are set by the IDoInBackground given to the builder. */
    public static Builder<Object, Object, Object> newBuilder() {
        return new Builder<>(new ADAsyncTask<Object, Object, Object>());
    }

    public static class Builder<Params, Progress, Result> {
        private final ADAsyncTask<Params, Progress, Result> mTask;

        private Builder(ADAsyncTask<Params, Progress, Result> task) {
            mTask = task;
        }

        public Builder<Params, Progress, Result> setViewActive(IIsViewActive viewActive) {
            mTask.mViewActive = viewActive;
            return this;
        }

        /** Gives the task its work and, with it, its types. */
        @SuppressWarnings("unchecked")
        public <P, G, R> Builder<P, G, R> setDoInBackground(IDoInBackground<P, G, R> doInBackground) {
            // The double cast retypes the same task object. Only the type parameters change;
            // fields set so far are kept.
            ADAsyncTask<P, G, R> task = (ADAsyncTask<P, G, R>) (ADAsyncTask<?, ?, ?>) mTask;
            task.mDoInBackground = doInBackground;
            // Returns a new builder for the new types. Keep chaining on it; the old one points at
            // the same task.
            return new Builder<>(task);
        }

        public Builder<Params, Progress, Result> setPostExecute(IPostExecute<Result> postExecute) {
            mTask.mPostExecute = postExecute;
            return this;
        }

        @SafeVarargs
        public final void start(final Params... params) {
            // Bound to the main looper, so start may be called from any thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            ThreadPoolUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    final Result result = mTask.mDoInBackground.doInBackground(mTask, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // With no IIsViewActive the result is always delivered; with no
                            // IPostExecute it is dropped.
                            if ((mTask.mViewActive == null || mTask.mViewActive.isViewActive()) && mTask.mPostExecute != null) {
                                mTask.mPostExecute.onPostExecute(result);
                            }
                        }
                    });
                }
            });
        }
    }
}
