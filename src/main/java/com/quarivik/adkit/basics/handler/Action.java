package com.quarivik.adkit.basics.handler;

/**
 * A piece of work handed to {@link Run}.
 */
public interface Action {
    /**
     * Run.onUiAsync calls it on the main thread.
     */
    void call();
}
