package com.ixdetro.polymers.ads.tasks;

/**
 * Receives a task's result on the main thread.
 */
public interface IPostExecute<Result> {
    /**
     * Not called when the view check returns false.
     */
    void onPostExecute(Result result);
}
