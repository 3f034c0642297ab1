// Stand-in for the MVP library's @CreatePresenter (com.xslczx.mvpcustom.factory): only the members this app calls.
package com.xslczx.mvpcustom.factory;

import com.xslczx.mvpcustom.presenter.MvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class that a view's base class creates (with its no-argument constructor).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends MvpPresenter> value();
}
