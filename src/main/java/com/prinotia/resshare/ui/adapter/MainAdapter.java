package com.prinotia.resshare.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of a ViewPager; each page gives its tab title in its arguments under {@link #KEY_TITLE}.
 */
public class MainAdapter extends FragmentPagerAdapter {

    public static final String KEY_TITLE = "key_page_title";
    /**
     * A page with a tag in its arguments is added under that tag (NavLocalFragmentBackup.getInstance
     * finds it by its simple class name).
     */
    public static final String KEY_TAG = "key_page_tag";

    /**
     * Kept so instantiateItem can add tagged pages directly.
     */
    private final FragmentManager fm;
    /**
     * This is the caller's list itself, not a copy. Changes to it reach the pager only after
     * notifyDataSetChanged.
     */
    private final ArrayList<Fragment> fragments;

    public MainAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }

    /**
     * Puts the page's tab title into its arguments and returns the page.
     */
    public static Fragment titled(Fragment fragment, String title) {
        // Reuses existing arguments, so keys set earlier, such as newInstance's, are kept. Call
        // this before the page is added.
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = fragments.get(position);
        String tag = page.getArguments() == null ? null : page.getArguments().getString(KEY_TAG);
        if (tag == null) {
            // Untagged pages go through FragmentPagerAdapter, which names them itself and reuses a
            // fragment it already holds.
            return super.instantiateItem(container, position);
        }
        if (!page.isAdded()) {
            // commitNow puts the page in the manager before it is returned, so the next call sees
            // isAdded() true and does not add it twice.
            fm.beginTransaction().add(container.getId(), page, tag).commitNow();
        }
        return page;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle args = fragments.get(position).getArguments();
        // A page without a title shows an empty tab label.
        return args == null ? "" : args.getString(KEY_TITLE, "");
    }
}
