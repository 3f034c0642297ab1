package com.prinotia.resshare.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager; each page gives its tab title in its arguments under {@link #KEY_TITLE}.
 */
public class MainAdapter extends FragmentPagerAdapter {

    public static final String KEY_TITLE = "key_page_title";

    private final ArrayList<Fragment> fragments;

    public MainAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * Puts the page's tab title into its arguments and returns the page.
     */
    public static Fragment titled(Fragment fragment, String title) {
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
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
        return args == null ? "" : args.getString(KEY_TITLE, "");
    }
}
