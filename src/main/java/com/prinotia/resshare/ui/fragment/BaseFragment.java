package com.prinotia.resshare.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page: inflates its layout, sets up its views and data, and pulls its data the first time it is
 * shown.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    /**
     * True from the end of onCreateView until onDestroyView; no pull happens outside that span.
     */
    protected boolean isViewPrepared;
    /**
     * Cleared for each new view, so a recreated view pulls once more when shown.
     */
    private boolean isDataPulled;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists; the argument may be null.
        handleArgument(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        isDataPulled = false;
        initView(root);
        initData();
        // Set only after initView and initData, so a visibility hint during them does not pull
        // early; onViewCreated checks right after.
        isViewPrepared = true;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that is already visible when its view is made, such as the current pager
        // page.
        pullIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a page that becomes visible after its view exists. A hint arriving before
        // onCreateView finds isViewPrepared false, so onViewCreated pulls instead.
        pullIfShown();
    }

    @Override
    public void onDestroyView() {
        isViewPrepared = false;
        super.onDestroyView();
    }

    private void pullIfShown() {
        if (isViewPrepared && getUserVisibleHint() && !isDataPulled) {
            // Set before pullData, so a hint arriving during pullData does not pull a second time.
            isDataPulled = true;
            pullData();
        }
    }

    protected abstract int getLayoutId();

    public void handleArgument(Bundle argument) {
    }

    public void initView(View root) {
    }

    public void initData() {
    }

    public void pullData() {
    }

    /**
     * Forces a new request. A page whose view is made asks for its data here, so it does not pull
     * again when first shown; one whose view is not made yet pulls its data when first shown.
     */
    public void reloadData() {
        if (isViewPrepared) {
            isDataPulled = true;
        }
    }
}
