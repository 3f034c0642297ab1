// Stand-in for the support library's FragmentManager (android.support.v4.app): only the members this app and Glide call.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the fragments of one FragmentActivity (or, as a child manager, of one parent fragment) and
 * keeps each of them at the state of its host. Committed transactions run on the main looper, or
 * earlier when the host reaches its next state, as in the support library.
 */
public class FragmentManager {

    private final FragmentActivity mActivity;
    private final Fragment mParent;

    int mCurState = Fragment.INITIALIZING;
    private boolean mDestroyed;

    // Fragments in the manager, in the order added.
    private final ArrayList<Fragment> mAdded = new ArrayList<Fragment>();
    // Detached fragments: still known by tag, kept at CREATED without a view.
    private final ArrayList<Fragment> mDetached = new ArrayList<Fragment>();

    private final ArrayList<FragmentTransaction> mPending = new ArrayList<FragmentTransaction>();
    private boolean mExecuting;
    private boolean mExecScheduled;
    private Handler mHandler;
    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mExecScheduled = false;
            execPendingActions();
        }
    };

    FragmentManager(FragmentActivity activity, Fragment parent) {
        mActivity = activity;
        mParent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public Fragment findFragmentByTag(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (tag.equals(mAdded.get(i).mTag)) {
                return mAdded.get(i);
            }
        }
        for (Fragment f : mDetached) {
            if (tag.equals(f.mTag)) {
                return f;
            }
        }
        return null;
    }

    /** The fragments currently added, in the order added. */
    public List<Fragment> getFragments() {
        return new ArrayList<Fragment>(mAdded);
    }

    // ---- transactions

    void enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        // Only destruction is checked here; the support library also throws for a commit after the
        // host's state was saved, unless state loss is allowed.
        if (mDestroyed) {
            if (allowStateLoss) {
                return;
            }
            throw new IllegalStateException("Activity has been destroyed");
        }
        mPending.add(transaction);
        if (!mExecScheduled) {
            mExecScheduled = true;
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
            mHandler.post(mExecCommit);
        }
    }

    /** Runs the committed transactions now (in commit order). */
    void execPendingActions() {
        // A nested call returns quietly here, unlike the support library, which throws
        // IllegalStateException on recursive entry.
        if (mExecuting) {
            return;
        }
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                FragmentTransaction next = mPending.remove(0);
                next.executeOps();
            }
        } finally {
            mExecuting = false;
        }
    }

    void addFragment(Fragment f, int containerId, ViewGroup container, String tag) {
        if (tag != null) {
            f.mTag = tag;
        }
        if (containerId != 0) {
            f.mContainerId = containerId;
        }
        if (container != null) {
            f.mGivenContainer = container;
            f.mContainerId = container.getId();
        }
        f.mRemoving = false;
        f.mDetached = false;
        mDetached.remove(f);
        // Adding a fragment that is already added is ignored here; the support library throws
        // IllegalStateException "Fragment already added".
        if (!mAdded.contains(f)) {
            mAdded.add(f);
        }
        f.mAdded = true;
        moveToState(f);
    }

    void removeFragment(Fragment f) {
        mAdded.remove(f);
        mDetached.remove(f);
        f.mAdded = false;
        f.mRemoving = true;
        moveToState(f);
    }

    /** Removes every fragment added to the container, then adds f there. */
    /** Destroys the fragment's view but keeps the fragment (created) for a later attach. */
    void detachFragment(Fragment f) {
        if (f.mDetached) {
            return;
        }
        f.mDetached = true;
        mAdded.remove(f);
        f.mAdded = false;
        mDetached.add(f);
        moveToState(f);
    }

    void attachFragment(Fragment f) {
        if (!f.mDetached) {
            return;
        }
        f.mDetached = false;
        mDetached.remove(f);
        mAdded.add(f);
        f.mAdded = true;
        moveToState(f);
    }

    // ---- lifecycle

    /** Moves the manager, and every fragment in it, to the given state. */
    void dispatchState(int state) {
        if (state == Fragment.INITIALIZING) {
            mDestroyed = true;
        }
        if (state > mCurState || state == Fragment.INITIALIZING) {
            // Transactions committed before this step are in place before fragments move on.
            execPendingActions();
        }
        mCurState = state;
        ArrayList<Fragment> fragments = new ArrayList<Fragment>(mAdded);
        fragments.addAll(mDetached);
        for (Fragment f : fragments) {
            moveToState(f);
        }
    }

    private void moveToState(Fragment f) {
        int target = mCurState;
        if (f.mRemoving) {
            target = Fragment.INITIALIZING;
        } else if (f.mDetached && target > Fragment.CREATED) {
            target = Fragment.CREATED;
        }
        while (f.mState < target) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.performCreate(getHost(), this, mParent);
                    break;
                case Fragment.CREATED:
                    f.performCreateView(findContainer(f));
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performStart();
                    break;
                default:
                    f.performResume();
                    break;
            }
        }
        while (f.mState > target) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.performStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.performDestroyView();
                    break;
                default:
                    f.performDestroy();
                    break;
            }
        }
        if (f.mRemoving && f.mState == Fragment.INITIALIZING) {
            f.mRemoving = false;
        }
    }

    private FragmentActivity getHost() {
        return mParent != null ? mParent.mHost : mActivity;
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mGivenContainer != null) {
            return f.mGivenContainer;
        }
        if (f.mContainerId == 0) {
            return null;
        }
        View container;
        if (mParent != null) {
            container = mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null;
        } else {
            container = mActivity.findViewById(f.mContainerId);
        }
        if (!(container instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.mContainerId) + " for fragment " + f);
        }
        return (ViewGroup) container;
    }
}
