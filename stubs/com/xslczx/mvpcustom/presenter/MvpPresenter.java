// Stand-in for the MVP library's MvpPresenter (com.xslczx.mvpcustom.presenter): only the members this app calls.
package com.xslczx.mvpcustom.presenter;

import android.content.Context;

import com.xslczx.mvpcustom.view.MvpView;

/**
 * Base of the presenters. The view's base class (BaseMvpActivity, MvpFragment) attaches the view
 * and its host activity when it is created and detaches them when it is destroyed; after that
 * getMvpView() and getMvpCtx() return null.
 */
public class MvpPresenter<V extends MvpView> {

    private V mvpView;
    private Context mvpCtx;

    public void onAttachMvpView(V view, Context ctx) {
        mvpView = view;
        mvpCtx = ctx;
    }

    public void onDetachMvpView() {
        mvpView = null;
        mvpCtx = null;
    }

    public V getMvpView() {
        return mvpView;
    }

    /** The host activity of the view. */
    public Context getMvpCtx() {
        return mvpCtx;
    }
}
