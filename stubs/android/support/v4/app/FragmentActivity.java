// Stand-in for the support library's FragmentActivity (android.support.v4.app): only the members this app and Glide call.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * An Activity that hosts support fragments: its lifecycle drives its FragmentManager, and results
 * of activities a fragment started for result go back to that fragment.
 */
public class FragmentActivity extends Activity {

    private final FragmentManager mFragments = new FragmentManager(this, null);

    // Fragments waiting for a result, by the index carried in the upper 16 bits of the request code.
    private final HashMap<Integer, Fragment> mPendingResults = new HashMap<Integer, Fragment>();
    private int mNextResultIndex;

    private final LoaderManager mLoaders = new LoaderManager();

    public LoaderManager getSupportLoaderManager() {
        return mLoaders;
    }

    public FragmentManager getSupportFragmentManager() {
        return mFragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mFragments.mCurState < Fragment.ACTIVITY_CREATED) {
            mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
        }
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mFragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mFragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mFragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFragments.dispatchState(Fragment.INITIALIZING);
    }

    void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (requestCode == -1) {
            startActivityForResult(intent, -1);
            return;
        }
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
        int index = mNextResultIndex;
        mNextResultIndex = (mNextResultIndex + 1) % 0xfffe;
        mPendingResults.put(index, fragment);
        startActivityForResult(intent, ((index + 1) << 16) + (requestCode & 0xffff));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = requestCode >>> 16;
        if (index != 0) {
            Fragment fragment = mPendingResults.remove(index - 1);
            if (fragment != null) {
                fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
