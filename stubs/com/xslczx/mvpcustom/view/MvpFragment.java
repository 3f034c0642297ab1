// Stand-in for the MVP library's MvpFragment (com.xslczx.mvpcustom.view): only the members this app calls.
package com.xslczx.mvpcustom.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.presenter.MvpPresenter;

/**
 * A fragment with a presenter: creates the presenter named by {@link CreatePresenter} and attaches
 * itself and its activity to it in onCreate (detached in onDestroy), inflates getLayoutResId(),
 * runs setUpView(), and calls onLoadData(true) once the view is set up and the fragment is visible
 * to the user (again after its view is re-created).
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment {

    protected FragmentActivity mActivity;

    private P mvpPresenter;
    private View rootView;
    private boolean viewPrepared;
    private boolean loaded;

    protected abstract int getLayoutResId();

    /** Finds the views of the inflated layout and wires them. */
    protected abstract void setUpView();

    /** Called with true when the fragment should load its data. */
    public void onLoadData(boolean load) {
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    /** A view of this fragment's layout, or null before onCreateView. */
    protected View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreatePresenter annotation = getClass().getAnnotation(CreatePresenter.class);
        if (annotation != null) {
            try {
                mvpPresenter = (P) annotation.value().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Presenter " + annotation.value() + " can't be created", e);
            }
            mvpPresenter.onAttachMvpView((V) this, mActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpView();
        viewPrepared = true;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfVisible();
    }

    private void loadIfVisible() {
        if (viewPrepared && !loaded && getUserVisibleHint()) {
            loaded = true;
            onLoadData(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewPrepared = false;
        loaded = false;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        if (mvpPresenter != null) {
            mvpPresenter.onDetachMvpView();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }
}
