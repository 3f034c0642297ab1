// Stand-in for the support library's Loader (android.support.v4.content): only the members this app calls.
package android.support.v4.content;

import android.content.Context;

/**
 * Loads data for a LoaderManager: startLoading begins (subclasses do the work in onStartLoading /
 * onForceLoad) and each result goes to the registered listener through deliverResult. A reset
 * loader has dropped its data and delivers nothing more.
 */
public class Loader<D> {

    public interface OnLoadCompleteListener<D> {
        void onLoadComplete(Loader<D> loader, D data);
    }

    private final Context mContext;
    private OnLoadCompleteListener<D> mListener;
    private boolean mReset = true;

    public Loader(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void registerListener(int id, OnLoadCompleteListener<D> listener) {
        // Replaces any listener and ignores the id; the library throws IllegalStateException if
        // one is already registered.
        mListener = listener;
    }

    public void unregisterListener(OnLoadCompleteListener<D> listener) {
        if (mListener == listener) {
            mListener = null;
        }
    }

    public final void startLoading() {
        mReset = false;
        onStartLoading();
    }

    protected void onStartLoading() {
    }

    public void forceLoad() {
        onForceLoad();
    }

    protected void onForceLoad() {
    }

    /** Hands a result to the listener; nothing happens once the loader is reset. */
    public void deliverResult(D data) {
        if (!mReset && mListener != null) {
            mListener.onLoadComplete(this, data);
        }
    }

    public void reset() {
        onReset();
        mReset = true;
    }

    protected void onReset() {
    }

    public boolean isReset() {
        return mReset;
    }
}
