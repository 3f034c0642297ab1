// Stand-in for the support library's CursorLoader (android.support.v4.content): only the members this app calls.
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs one content resolver query on a background thread and delivers the cursor on the main
 * looper. The loader keeps its last cursor and closes it once a newer one replaces it or the
 * loader is reset.
 */
public class CursorLoader extends Loader<Cursor> {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Uri mUri;
    private final String[] mProjection;
    private final String mSelection;
    private final String[] mSelectionArgs;
    private final String mSortOrder;
    private Cursor mCursor;

    public CursorLoader(Context context, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        super(context);
        mUri = uri;
        mProjection = projection;
        mSelection = selection;
        mSelectionArgs = selectionArgs;
        mSortOrder = sortOrder;
    }

    /** The query; runs off the main thread. */
    public Cursor loadInBackground() {
        Cursor cursor = getContext().getContentResolver().query(mUri, mProjection, mSelection,
                mSelectionArgs, mSortOrder);
        // No content observer is registered, so data changes never reload, unlike the library.
        if (cursor != null) {
            // Fills the cursor window here rather than on the main thread.
            cursor.getCount();
        }
        return cursor;
    }

    @Override
    protected void onStartLoading() {
        // Always requeries; the library reuses a kept cursor unless content changed.
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Cursor cursor = loadInBackground();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(cursor);
                    }
                });
            }
        }, "CursorLoader").start();
    }

    @Override
    public void deliverResult(Cursor cursor) {
        if (isReset()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor old = mCursor;
        mCursor = cursor;
        super.deliverResult(cursor);
        if (old != null && old != cursor && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onReset() {
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        mCursor = null;
    }
}
