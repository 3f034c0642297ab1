package com.prinotia.resshare.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.prinotia.res.view.nav.NavLocalFragmentBackup;
import com.prinotia.resshare.DialogConfig;
import com.prinotia.resshare.R;
import com.prinotia.resshare.VVApplication;
import com.prinotia.resshare.res.model.UserModel;
import com.prinotia.resshare.rxbus.RxBus;
import com.prinotia.resshare.ui.BaseMvpActivity;
import com.prinotia.resshare.ui.adapter.MainAdapter;
import com.prinotia.resshare.ui.dialog.AdDialog;
import com.prinotia.resshare.ui.fragment.BaseFragment;
import com.prinotia.resshare.ui.fragment.ContentFragment;
import com.prinotia.resshare.ui.fragment.OtherContributeFragment;
import com.prinotia.resshare.ui.fragment.OtherFavoriteFragment;
import com.prinotia.resshare.ui.fragment.nav.TabCategoryFragment;
import com.prinotia.resshare.ui.view.MyTabLayout;
import com.prinotia.resshare.util.QuitAppUtil;
import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.view.PresenterCustom;
import com.xslczx.mvpcustom.view.ViewCustom;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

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
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        Fragment local = MainAdapter.titled(new NavLocalFragmentBackup(), "本地");
        local.getArguments().putString(MainAdapter.KEY_TAG, NavLocalFragmentBackup.class.getSimpleName());
        pages.add(local);
        setUpUserPages();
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

    // Back: the first press shows the notice, a second one within a second quits the app.
    @Override
    public void onBackPressed() {
        QuitAppUtil.quitApp(this, null);
    }

    // ---- sign-in: the 收藏 and 投稿 pages, the sign-in button, and their reload after sign-in (RxBus 1003)
    private BaseFragment favoritePage;
    private BaseFragment contributePage;
    private Disposable loginSub;

    private void setUpUserPages() {
        favoritePage = OtherFavoriteFragment.newInstance(null);
        contributePage = OtherContributeFragment.newInstance(null);
        pages.add(MainAdapter.titled(favoritePage, "收藏"));
        pages.add(MainAdapter.titled(contributePage, "投稿"));
        findViewById(R.id.btn_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserLoginActivity.launch(MainActivity.this);
            }
        });
        loginSub = RxBus.getInstance().toObservable(1003, UserModel.class).subscribe(new Consumer<UserModel>() {
            @Override
            public void accept(UserModel userModel) {
                favoritePage.reloadData();
                contributePage.reloadData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        loginSub.dispose();
        super.onDestroy();
    }
}
