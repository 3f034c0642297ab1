/*
 * Builds one centred text tab per page of the pager's adapter inside a horizontal LinearLayout
 * that scrolls sideways. Tapping a tab sets the pager's current item. The pager's page-change
 * callback then reaches onPageSelected, which recolours every tab and scrolls the strip to the
 * selected one. setupWithViewPager reads the adapter once, so it must run after the adapter is
 * set; calling it again rebuilds the tabs.
 */
package com.prinotia.resshare.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinotia.resshare.R;

/**
 * A strip of tab titles over a ViewPager: a tap selects the page, a page change moves the mark.
 */
public class MyTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The single child of this scroll view; all tabs live inside it.
     */
    private final LinearLayout tabs;
    private ViewPager viewPager;

    public MyTabLayout(Context context) {
        this(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        // MATCH_PARENT height lets every tab fill the strip's height.
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // Converts 12dp to pixels for the side padding; on a density-3 screen that is 36px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // A pager without an adapter leaves the strip empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A final copy of the index, captured by this tab's click listener.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(this);
        // Marks the starting page straight away, because no page-change event fires for it.
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(getResources().getColor(i == position ? R.color.tab_text_selected : R.color.tab_text));
            tab.setBackgroundColor(i == position ? getResources().getColor(R.color.tab_selected_bg) : Color.TRANSPARENT);
        }
        // Skips scrolling when the position has no tab, for example if the adapter grew after the
        // tabs were built.
        if (position < tabs.getChildCount()) {
            View tab = tabs.getChildAt(position);
            // Scrolls so the tab's left edge sits at the strip's left edge, as far as the scroll
            // range allows.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
