// Stand-in for the support library's LoaderManager (android.support.v4.app): only the members this app calls.
package android.support.v4.app;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.SparseArray;

/**
 * The loaders of one FragmentActivity, by id. initLoader keeps an existing loader (handing its
 * last result to the new callbacks at once); restartLoader replaces it with a new one, so the data
 * is loaded again. Each result goes to the callbacks' onLoadFinished on the main looper.
 */
public class LoaderManager {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }

    private static final class LoaderInfo<D> implements Loader.OnLoadCompleteListener<D> {
        final Loader<D> loader;
        LoaderCallbacks<D> callbacks;
        boolean haveData;
        D data;

        LoaderInfo(int id, Loader<D> loader, LoaderCallbacks<D> callbacks) {
            this.loader = loader;
            this.callbacks = callbacks;
            loader.registerListener(id, this);
        }

        @Override
        public void onLoadComplete(Loader<D> loader, D data) {
            this.data = data;
            haveData = true;
            callbacks.onLoadFinished(loader, data);
        }

        void destroy() {
            loader.unregisterListener(this);
            if (haveData) {
                callbacks.onLoaderReset(loader);
            }
            loader.reset();
        }
    }

    private final SparseArray<LoaderInfo<?>> mLoaders = new SparseArray<LoaderInfo<?>>();

    @SuppressWarnings("unchecked")
    public <D> Loader<D> initLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        LoaderInfo<D> info = (LoaderInfo<D>) mLoaders.get(id);
        if (info == null) {
            return start(id, args, callback);
        }
        info.callbacks = callback;
        if (info.haveData) {
            callback.onLoadFinished(info.loader, info.data);
        }
        return info.loader;
    }

    public <D> Loader<D> restartLoader(int id, Bundle args, LoaderCallbacks<D> callback) {
        LoaderInfo<?> old = mLoaders.get(id);
        if (old != null) {
            mLoaders.remove(id);
            old.destroy();
        }
        return start(id, args, callback);
    }

    private <D> Loader<D> start(int id, Bundle args, LoaderCallbacks<D> callback) {
        LoaderInfo<D> info = new LoaderInfo<D>(id, callback.onCreateLoader(id, args), callback);
        mLoaders.put(id, info);
        // Starts at once; the library starts loaders only while the host is started and stops them
        // with it.
        info.loader.startLoading();
        return info.loader;
    }
}
