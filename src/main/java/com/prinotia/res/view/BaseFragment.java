package com.prinotia.res.view;

import android.support.v4.app.Fragment;

/**
 * Base of the local tab's pages.
 */
public class BaseFragment extends Fragment {

    /**
     * The system recreates fragments through a public no-argument constructor.
     */
    public BaseFragment() {
        super();
    }
}
