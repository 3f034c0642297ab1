// Stand-in for the MVP library's ViewCustom (com.xslczx.mvpcustom.view): only the members this app calls.
package com.xslczx.mvpcustom.view;

/**
 * The view type of screens that need no presenter calls of their own.
 */
public interface ViewCustom extends MvpView {
}
