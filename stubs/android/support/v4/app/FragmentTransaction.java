// Stand-in for the support library's FragmentTransaction (android.support.v4.app): only the members this app and Glide call.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A set of fragment operations applied together. commit() queues it: it runs on the main looper,
 * or when the host moves to its next lifecycle state if that comes first.
 */
public class FragmentTransaction {

    private static final int OP_ADD = 1;
    private static final int OP_REMOVE = 3;
    private static final int OP_DETACH = 4;
    private static final int OP_ATTACH = 5;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        final int containerId;
        final ViewGroup container;
        final String tag;

        Op(int cmd, Fragment fragment, int containerId, ViewGroup container, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.container = container;
            this.tag = tag;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<Op>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    /** Adds a fragment without a view in the screen (a headless fragment). */
    public FragmentTransaction add(Fragment fragment, String tag) {
        return op(OP_ADD, fragment, 0, null, tag);
    }

    /** Adds a fragment whose view goes into the container with this id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        return add(containerViewId, fragment, null);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        return op(OP_ADD, fragment, containerViewId, null, tag);
    }

    public FragmentTransaction remove(Fragment fragment) {
        return op(OP_REMOVE, fragment, 0, null, null);
    }

    /** Adds a fragment whose view goes into the given container (FragmentPagerAdapter's pages). */
    FragmentTransaction add(ViewGroup container, Fragment fragment, String tag) {
        // The library has no such overload; its adapter adds by container.getId().
        return op(OP_ADD, fragment, 0, container, tag);
    }

    FragmentTransaction detach(Fragment fragment) {
        return op(OP_DETACH, fragment, 0, null, null);
    }

    FragmentTransaction attach(Fragment fragment) {
        return op(OP_ATTACH, fragment, 0, null, null);
    }

    private FragmentTransaction op(int cmd, Fragment fragment, int containerId, ViewGroup container, String tag) {
        mOps.add(new Op(cmd, fragment, containerId, container, tag));
        return this;
    }

    /** Queues the transaction; returns -1 (no back stack). */
    public int commit() {
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    /**
     * allowStateLoss is ignored and nothing is checked; the library's commit throws
     * IllegalStateException once the host's state is saved.
     */
    private int commitInternal(boolean allowStateLoss) {
        markCommitted();
        mManager.enqueue(this, allowStateLoss);
        return -1;
    }

    /** Runs the transaction at once (FragmentPagerAdapter.finishUpdate, MainAdapter). */
    public void commitNow() {
        markCommitted();
        executeOps();
    }

    private void markCommitted() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
    }

    void executeOps() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment, op.containerId, op.container, op.tag);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                case OP_DETACH:
                    mManager.detachFragment(op.fragment);
                    break;
                default:
                    mManager.attachFragment(op.fragment);
                    break;
            }
        }
    }
}
