// Stand-in for the support library's Fragment (android.support.v4.app): only the members this app and Glide call.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a screen with its own lifecycle. The FragmentManager it is added to moves it through
 * attach, create, view creation, start and resume as its host (a FragmentActivity, or a parent
 * fragment for a child manager) moves, and back down again. The user-visible hint starts true and
 * is set by FragmentPagerAdapter for pager pages.
 */
public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;

    // Set while attached.
    FragmentActivity mHost;
    Fragment mParentFragment;
    FragmentManager mFragmentManager;
    FragmentManager mChildFragmentManager;

    // Set by the transaction that adds it.
    boolean mAdded;
    boolean mRemoving;
    boolean mDetached;
    int mContainerId;
    ViewGroup mGivenContainer;
    String mTag;

    // The container its view is in, while the view exists.
    ViewGroup mContainer;
    View mView;

    private Bundle mArguments;
    private boolean mUserVisibleHint = true;

    public Fragment() {
    }

    // ---- state as seen by callers

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public Context getContext() {
        return mHost;
    }

    public View getView() {
        return mView;
    }

    public final Fragment getParentFragment() {
        return mParentFragment;
    }

    /** The manager this fragment was added to, or null when not added. */
    public final FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /** The manager for fragments placed inside this one; it follows this fragment's lifecycle. */
    public final FragmentManager getChildFragmentManager() {
        if (mChildFragmentManager == null) {
            mChildFragmentManager = new FragmentManager(null, this);
            mChildFragmentManager.mCurState = mState;
        }
        return mChildFragmentManager;
    }

    public final boolean isAdded() {
        return mHost != null && mAdded;
    }

    /** Added, its view exists, is in a window and is VISIBLE. */
    public final boolean isVisible() {
        return isAdded() && mView != null && mView.getWindowToken() != null
                && mView.getVisibility() == View.VISIBLE;
    }

    public void setArguments(Bundle args) {
        // This never throws, unlike the support library, which rejects new arguments for an
        // already active fragment.
        mArguments = args;
    }

    public final Bundle getArguments() {
        return mArguments;
    }

    /** Set by a pager adapter: true for the page the user sees, false for the others. */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mUserVisibleHint = isVisibleToUser;
    }

    public boolean getUserVisibleHint() {
        return mUserVisibleHint;
    }

    /** The result comes back to this fragment's onActivityResult with the same request code. */
    public void startActivityForResult(Intent intent, int requestCode) {
        requireHost().startActivityFromFragment(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The answer comes back to this fragment's onRequestPermissionsResult with the same request code (lower 8 bits). */
    public final void requestPermissions(String[] permissions, int requestCode) {
        requireHost().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    private FragmentActivity requireHost() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return mHost;
    }

    // ---- lifecycle callbacks

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** The inflater handed to onCreateView: the host activity's. */
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(mHost);
    }

    /** Returns this fragment's view, or null for a fragment without UI (the default). */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    // ---- state steps, run by FragmentManager

    void performCreate(FragmentActivity host, FragmentManager manager, Fragment parent) {
        // The callbacks' super calls are not checked here, unlike the support library, which
        // throws SuperNotCalledException when one is skipped.
        mHost = host;
        mFragmentManager = manager;
        mParentFragment = parent;
        onAttach(host);
        // The saved state bundle is always null here, while the support library passes the saved
        // state after recreation.
        onCreate(null);
        mState = CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(CREATED);
        }
    }

    void performCreateView(ViewGroup container) {
        mContainer = container;
        mView = onCreateView(onGetLayoutInflater(null), container, null);
        if (mView != null) {
            if (container != null) {
                container.addView(mView);
            }
            onViewCreated(mView, null);
        }
        onActivityCreated(null);
        mState = ACTIVITY_CREATED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
        }
    }

    void performStart() {
        onStart();
        mState = STARTED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(STARTED);
        }
    }

    void performResume() {
        onResume();
        mState = RESUMED;
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(RESUMED);
        }
    }

    void performPause() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(STARTED);
        }
        onPause();
        mState = STARTED;
    }

    void performStop() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(ACTIVITY_CREATED);
        }
        onStop();
        mState = ACTIVITY_CREATED;
    }

    void performDestroyView() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(CREATED);
        }
        onDestroyView();
        if (mContainer != null && mView != null) {
            mContainer.removeView(mView);
        }
        mContainer = null;
        mView = null;
        mState = CREATED;
    }

    void performDestroy() {
        if (mChildFragmentManager != null) {
            mChildFragmentManager.dispatchState(INITIALIZING);
        }
        onDestroy();
        onDetach();
        mState = INITIALIZING;
        mHost = null;
        mParentFragment = null;
        mFragmentManager = null;
        mChildFragmentManager = null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append('{').append(Integer.toHexString(System.identityHashCode(this)));
        if (mContainerId != 0) {
            sb.append(" id=0x").append(Integer.toHexString(mContainerId));
        }
        if (mTag != null) {
            sb.append(' ').append(mTag);
        }
        return sb.append('}').toString();
    }
}
