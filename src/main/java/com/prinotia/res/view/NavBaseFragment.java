/*
 * Base for navigation pages. Here refreshData and visibleHint only log, and subclasses such as
 * NavLocalFragmentBackup override them to reload when shown.
 */
package com.prinotia.res.view;

import com.prinotia.resshare.util.LogUtil;

public class NavBaseFragment extends BaseFragment {

    private static final String tag = NavBaseFragment.class.getSimpleName();

    public NavBaseFragment() {
        super();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void refreshData() {
        LogUtil.i(tag, "refreshData this = " + this);
    }

    public void visibleHint(boolean visible) {
        LogUtil.i(tag, "visibleHint visible = " + visible);
    }
}
