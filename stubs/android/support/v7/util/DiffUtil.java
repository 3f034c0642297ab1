// Stand-in for the support library's DiffUtil (android.support.v7.util): only the members this app calls.
// Only the Callback that com.ixdetro.recycler.diff.BaseDiffCallBack extends; nothing in the app computes a diff.
package android.support.v7.util;

public class DiffUtil {

    private DiffUtil() {
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }
}
