package com.prinotia.resshare.http;

/**
 * For answers whose payload nobody reads.
 */
public abstract class SimpleObserver extends BaseObserver<Object> {

    /**
     * final, so subclasses implement the no-argument onSuccess and the payload is dropped.
     */
    @Override
    public final void onSuccess(Object data) {
        onSuccess();
    }

    public abstract void onSuccess();
}
