/*
 * Base fragment that runs initData once per created view, and only while the fragment is marked
 * visible to the user. onCreateView inflates the layout, clears the flag and calls setUpView. Both
 * onViewCreated and setUserVisibleHint then try initIfShown, so whichever comes last with a view
 * present and the hint true triggers it. The presenter is made lazily by getP(), attached to this
 * fragment, and detached in onDestroy.
 */
package com.quarivik.baseui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base page: inflates its layout and calls setUpView at once, and initData only the first time the
 * page is shown to the user (a page of a pager waits until it is selected).
 */
public abstract class XLazyFragment<P extends XPresent> extends Fragment {

    private P p;
    private View rootView;
    private boolean dataInitialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Reset so that a view recreated after onDestroyView gets initData again.
        dataInitialized = false;
        setUpView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initIfShown(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This path passes no saved state; it can also run before any view exists, and then the
        // null rootView makes initIfShown do nothing.
        initIfShown(null);
    }

    @Override
    public void onDestroyView() {
        rootView = null;
        super.onDestroyView();
    }

    private void initIfShown(Bundle savedInstanceState) {
        if (rootView != null && getUserVisibleHint() && !dataInitialized) {
            dataInitialized = true;
            initData(savedInstanceState);
        }
    }

    public abstract int getLayoutId();

    @Nullable
    public abstract P newP();

    public void setUpView(@NonNull View view) {
    }

    public void initData(@Nullable Bundle bundle) {
    }

    @SuppressWarnings("unchecked")
    public P getP() {
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    @Override
    public void onDestroy() {
        if (p != null) {
            p.detachV();
        }
        super.onDestroy();
    }
}
