package com.ixdetro.polymers.ads.tasks;

/**
 * Asked on the main thread before a task's result is delivered.
 */
public interface IIsViewActive {
    /**
     * Returning false drops the result; it is not delivered later.
     */
    boolean isViewActive();
}
