// Stand-in for the support library's SimpleItemAnimator (android.support.v7.widget): only the members this app calls.
// The stand-in RecyclerView runs no item animations; the flag only records the caller's choice.
package android.support.v7.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    private boolean mSupportsChangeAnimations = true;

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
