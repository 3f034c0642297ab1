// Stand-in for the support library's SimpleItemAnimator (android.support.v7.widget): only the members this app calls.
// The stand-in RecyclerView runs no item animations, so there is nothing to switch off.
package android.support.v7.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    /**
     * The flag is ignored, unlike the support library, which stores it.
     */
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
    }
}
