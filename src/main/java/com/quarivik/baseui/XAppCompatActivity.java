/*
 * Base activity whose onCreate builds the screen in a fixed order: inflate getLayoutId(), set that
 * view as content, hand the root to setUpView, then call initData with the saved state. The
 * presenter comes from newP() on the first getP() call and is attached to this activity. onDestroy
 * detaches it, and if getP() was never called no presenter exists.
 */
package com.quarivik.baseui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base screen: sets the layout, then setUpView on its root, then initData. The presenter is made by
 * newP() when first asked for and gets this screen as its view.
 */
public abstract class XAppCompatActivity<P extends XPresent> extends FragmentActivity {

    protected Activity context;
    private P p;
    private VDelegate vDelegate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        View root = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(root);
        setUpView(root);
        initData(savedInstanceState);
    }

    public abstract int getLayoutId();

    @Nullable
    public abstract P newP();

    public void setUpView(@NonNull View root) {
    }

    public void initData(@Nullable Bundle bundle) {
    }

    @SuppressWarnings("unchecked")
    public P getP() {
        // newP() may return null, in which case getP() returns null and tries newP() again on the
        // next call.
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
        }
        return p;
    }

    public VDelegate getVDelegate() {
        if (vDelegate == null) {
            vDelegate = new VDelegate(this);
        }
        return vDelegate;
    }

    @Override
    protected void onDestroy() {
        if (p != null) {
            p.detachV();
        }
        super.onDestroy();
    }
}
