package com.quarivik.baseui;

/**
 * A presenter bound to one view (a screen) while that screen lives.
 */
public class XPresent<V> {

    private V v;

    public void attachV(V view) {
        // The view is held until detachV. The base screens call detachV in onDestroy.
        v = view;
    }

    public void detachV() {
        v = null;
    }

    public V getV() {
        return v;
    }
}
