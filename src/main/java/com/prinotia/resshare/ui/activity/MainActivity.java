package com.prinotia.resshare.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.prinotia.resshare.DialogConfig;
import com.prinotia.resshare.R;
import com.prinotia.resshare.VVApplication;
import com.prinotia.resshare.ui.BaseMvpActivity;
import com.prinotia.resshare.ui.adapter.MainAdapter;
import com.prinotia.resshare.ui.dialog.AdDialog;
import com.prinotia.resshare.ui.fragment.ContentFragment;
import com.prinotia.resshare.ui.fragment.dia.DiaResourceFragment;
import com.prinotia.resshare.ui.fragment.nav.TabCategoryFragment;
import com.prinotia.resshare.ui.view.MyTabLayout;
import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.view.PresenterCustom;
import com.xslczx.mvpcustom.view.ViewCustom;

import java.util.ArrayList;

/**
 * The launcher screen: the navigation pages under a tab strip.
 */
@CreatePresenter(PresenterCustom.class)
public class MainActivity extends BaseMvpActivity<ViewCustom, PresenterCustom> implements ViewCustom {

    private final ArrayList<Fragment> pages = new ArrayList<>();
    private ViewPager viewPager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setUpView() {
        // browse
        pages.add(MainAdapter.titled(ContentFragment.newInstance(ContentFragment.TYPE_NEW, null), "最新"));
        pages.add(MainAdapter.titled(ContentFragment.newInstance(ContentFragment.TYPE_HOT, null), "热门"));
        pages.add(MainAdapter.titled(ContentFragment.newInstance(ContentFragment.TYPE_RECOMMEND, null), "推荐"));
        pages.add(MainAdapter.titled(new TabCategoryFragment(), "分类"));
        pages.add(MainAdapter.titled(ContentFragment.newInstance(ContentFragment.TYPE_AMUSEMENT, null), "娱乐"));
        // call show
        pages.add(MainAdapter.titled(new DiaResourceFragment(), "来电秀"));
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new MainAdapter(getSupportFragmentManager(), pages));
        ((MyTabLayout) findViewById(R.id.mytablayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        // The popup ad shows once a day.
        DialogConfig dialogConfig = VVApplication.getDialogConfig(this);
        if (dialogConfig.isShow()) {
            new AdDialog(this).show();
            dialogConfig.rewriteTime(this);
        }
    }
}
