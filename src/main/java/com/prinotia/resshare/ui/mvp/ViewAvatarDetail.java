/*
 * Empty view contract paired with PresenterAvatarDetail; it adds no methods to MvpView.
 */
package com.prinotia.resshare.ui.mvp;

import com.xslczx.mvpcustom.view.MvpView;

public interface ViewAvatarDetail extends MvpView {
}
