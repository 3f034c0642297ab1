/*
 * Base for activities with a presenter. onCreate builds the presenter from the class's
 * CreatePresenter annotation and attaches the activity to it. Only then does it call the
 * subclass's layout, setUpView and loadData in that order, so those can already use
 * getMvpPresenter. onDestroy detaches the presenter before the activity itself is torn down. A
 * class without the annotation gets no presenter, and getMvpPresenter then returns null.
 */
package com.prinotia.resshare.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.prinotia.resshare.util.ToastUtil;
import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.presenter.MvpPresenter;
import com.xslczx.mvpcustom.view.MvpView;

/**
 * Activity side of the MVP library: creates the presenter named by {@link CreatePresenter}, attaches
 * this activity as its view, then sets the layout, the views and the data.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends FragmentActivity {

    private P mvpPresenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CreatePresenter annotation = getClass().getAnnotation(CreatePresenter.class);
        if (annotation != null) {
            try {
                // The presenter class needs a public no-argument constructor; otherwise onCreate
                // fails with the wrapped exception below.
                mvpPresenter = (P) annotation.value().newInstance();
            } catch (Exception e) {
                throw new RuntimeException("Presenter " + annotation.value() + " can't be created", e);
            }
            // The unchecked cast holds only when the subclass implements V itself, as EditActivity
            // does with ViewCustom.
            mvpPresenter.onAttachMvpView((V) this, this);
        }
        // Views are set up before loadData, so loadData may fill views found in setUpView.
        setContentView(getLayoutResId());
        setUpView();
        loadData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Guards the case of a class with no annotation, where no presenter was made.
        if (mvpPresenter != null) {
            mvpPresenter.onDetachMvpView();
        }
        super.onDestroy();
    }

    public P getMvpPresenter() {
        return mvpPresenter;
    }

    public void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    protected abstract int getLayoutResId();

    protected abstract void setUpView();

    protected abstract void loadData(@Nullable Bundle savedInstanceState);
}
