// Stand-in for the support library's ViewPager (android.support.v4.view): only the members this app calls.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Shows one page of its adapter at a time, filling its bounds. Pages within the offscreen limit of
 * the current one are instantiated ahead and kept; the current page gets setPrimaryItem (for
 * fragments: the user-visible hint). Pages are laid out side by side and the pager scrolls to the
 * current one; the others are INVISIBLE. Pages change by setCurrentItem (no swipe gesture).
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final class ItemInfo {
        Object object;
        int position;
    }

    private static final Comparator<ItemInfo> BY_POSITION = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return a.position - b.position;
        }
    };

    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = 1;
    private final ArrayList<ItemInfo> mItems = new ArrayList<ItemInfo>();
    private final ArrayList<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces the adapter: the old one's pages are destroyed and page 0 becomes current. */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.startUpdate(this);
            for (ItemInfo ii : mItems) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
            mCurItem = 0;
            scrollTo(0, 0);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item);
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** How many pages on each side of the current one are instantiated ahead (at least 1). */
    public void setOffscreenPageLimit(int limit) {
        mOffscreenPageLimit = limit < 1 ? 1 : limit;
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void setCurrentItemInternal(int item) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != mCurItem;
        if (!changed && !mItems.isEmpty()) {
            return;
        }
        mCurItem = item;
        populate();
        if (changed) {
            for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mListeners)) {
                l.onPageSelected(item);
            }
        }
        scrollToCurrent();
        for (OnPageChangeListener l : new ArrayList<OnPageChangeListener>(mListeners)) {
            l.onPageScrolled(item, 0f, 0);
        }
    }

    /** Instantiates the missing pages in range and gives the current page setPrimaryItem. */
    private void populate() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        mAdapter.startUpdate(this);
        int start = Math.max(0, mCurItem - mOffscreenPageLimit);
        int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                ItemInfo ii = new ItemInfo();
                ii.position = pos;
                ii.object = mAdapter.instantiateItem(this, pos);
                mItems.add(ii);
            }
        }
        Collections.sort(mItems, BY_POSITION);
        if (count > 0) {
            ItemInfo current = infoForPosition(mCurItem);
            mAdapter.setPrimaryItem(this, mCurItem, current != null ? current.object : null);
        }
        mAdapter.finishUpdate(this);
        updatePageVisibility();
        requestLayout();
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private void updatePageVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    private void showIfCurrent(View child) {
        ItemInfo ii = mAdapter == null ? null : infoForChild(child);
        if (ii != null) {
            child.setVisibility(ii.position == mCurItem ? VISIBLE : INVISIBLE);
        }
    }

    /** Page views arrive later than instantiateItem for fragments (when their view is created). */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        showIfCurrent(child);
    }

    private int getClientWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void scrollToCurrent() {
        updatePageVisibility();
        scrollTo(mCurItem * getClientWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getClientWidth();
        int childHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = getClientWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ItemInfo ii = mAdapter == null ? null : infoForChild(child);
            int position = ii != null ? ii.position : mCurItem;
            int left = getPaddingLeft() + position * childWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        scrollTo(mCurItem * childWidth, 0);
    }
}
