package com.ixdetro.polymers.ads.tasks;

/**
 * The background part of an {@link ADAsyncTask}.
 */
public interface IDoInBackground<Params, Progress, Result> {
    /**
     * Runs on a pool thread and may block, for example on ADNativeModel.take.
     */
    Result doInBackground(IPublishProgress<Progress> publishProgress, Params... params);
}
