/*
 * Presenter bound to ViewAvatarDetail that adds nothing to the MvpPresenter base.
 */
package com.prinotia.resshare.ui.mvp;

import com.xslczx.mvpcustom.presenter.MvpPresenter;

public class PresenterAvatarDetail extends MvpPresenter<ViewAvatarDetail> {
}
