// Stand-in for the MVP library's MvpView (com.xslczx.mvpcustom.view): only the members this app calls.
package com.xslczx.mvpcustom.view;

/**
 * Marks a view (activity or fragment) that a presenter reports to.
 */
public interface MvpView {
}
