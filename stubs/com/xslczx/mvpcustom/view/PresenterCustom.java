// Stand-in for the MVP library's PresenterCustom (com.xslczx.mvpcustom.view): only the members this app calls.
package com.xslczx.mvpcustom.view;

import com.xslczx.mvpcustom.presenter.MvpPresenter;

/**
 * The presenter of screens that need no presenter calls of their own.
 */
public class PresenterCustom extends MvpPresenter<ViewCustom> {
}
