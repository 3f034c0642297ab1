/*
 * Two-tab picker that collects video paths from the app-video and local-video fragments and
 * returns them together. The paths passed in as the "data" extra seed both the untouched starting
 * list and the live selection, and each fragment receives the starting list. When a fragment
 * reports its current choices through its CallBack, refreshSelect rebuilds the merged selection
 * and updates the apply button's count and visibility. Pressing apply returns the merged list
 * under "data" with RESULT_OK.
 */
package com.prinotia.resshare.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinotia.resshare.R;
import com.prinotia.resshare.ui.BaseMvpActivity;
import com.prinotia.resshare.ui.adapter.MainAdapter;
import com.prinotia.resshare.ui.fragment.picker.AppVideosFragment;
import com.prinotia.resshare.ui.fragment.picker.LocalVideosFragment;
import com.prinotia.resshare.ui.view.MyTabLayout;
import com.xslczx.mvpcustom.factory.CreatePresenter;
import com.xslczx.mvpcustom.view.PresenterCustom;
import com.xslczx.mvpcustom.view.ViewCustom;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(PresenterCustom.class)
public class VideoLocalListActivity extends BaseMvpActivity<ViewCustom, PresenterCustom> implements ViewCustom, View.OnClickListener
        , AppVideosFragment.CallBack, LocalVideosFragment.CallBack {

    /**
     * data holds the paths passed in and does not change after loadData. selected is the merged
     * result returned on apply.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();

    private MyTabLayout myTabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;

    private View btnBack;
    private TextView btnApply;

    private MainAdapter mainAdapter;

    //单独的选择列表
    private List<String> localVideos = null;
    /**
     * Each list stays null until its fragment first reports a selection.
     */
    private List<String> appVideos = null;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_local_list;
    }

    @Override
    protected void setUpView() {
        myTabLayout = (MyTabLayout) findViewById(R.id.mytablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        btnBack = findViewById(R.id.btn_back);
        btnApply = (TextView) findViewById(R.id.btn_apply);
    }

    @Override
    protected void loadData(@Nullable Bundle savedInstanceState) {
        // A limit of 6 keeps both tabs' fragments alive, so switching tabs does not discard either
        // fragment.
        viewPager.setOffscreenPageLimit(6);
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<String> list = intent.getStringArrayListExtra("data");
            if (list != null) {
                data.addAll(list);
                selected.addAll(list);
            }
        }
        LocalVideosFragment localVideo = new LocalVideosFragment();
        AppVideosFragment localDownload = new AppVideosFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        localVideo.setCallBack(this, data);
        localDownload.setCallBack(this, data);
        // The order in which fragments are added sets the tab order, so app videos come first.
        MainAdapter.titled(localDownload, "应用视频");
        MainAdapter.titled(localVideo, "本地视频");
        fragments.add(localDownload);
        fragments.add(localVideo);
        mainAdapter = new MainAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mainAdapter);
        myTabLayout.setupWithViewPager(viewPager);
        btnBack.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // The button shows the starting count and is hidden when nothing was passed in.
        btnApply.setText(String.format("确定添加(%d)", selected.size()));
        btnApply.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //返回
            case R.id.btn_back:
                finish();
                break;
            //确定添加
            case R.id.btn_apply:
                onSelected();
                break;
        }
    }

    private void onSelected() {
        // Hides the progress bar before returning the result.
        onShowProgress(false);
        Intent intent = new Intent();
        intent.putStringArrayListExtra("data", selected);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Posts the change to the UI thread, so the fragments may call this from any thread.
     */
    public void onShowProgress(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onAppVideosClick(List<String> selectVideo) {
        appVideos = selectVideo;
        refreshSelect();
    }

    @Override
    public void onLocalVideosClick(List<String> selectVideo) {
        localVideos = selectVideo;
        refreshSelect();
    }

    //刷新选中结果
    private void refreshSelect() {
        // A tab that has not reported yet takes its share of the starting paths: those not in the
        // other tab's list. For example, with data [a, b] and app videos reporting [a],
        // localVideos becomes [b] and the result is [a, b].
        if (localVideos == null) {
            localVideos = new ArrayList<>();
            for (String s : data) {
                if (appVideos != null && !appVideos.contains(s))
                    localVideos.add(s);
            }
        }
        // This step runs after the block above, so localVideos is never null here.
        if (appVideos == null) {
            appVideos = new ArrayList<>();
            for (String s : data) {
                if (localVideos != null && !localVideos.contains(s))
                    appVideos.add(s);
            }
        }

        // Rebuilt from both lists on every change; a path present in both lists counts once.
        selected.clear();
        selected.addAll(appVideos);
        for (String s : localVideos) {
            if (!selected.contains(s))
                selected.add(s);
        }
        // The count and visibility are updated on every change, and the button hides when the
        // merged list is empty.
        btnApply.setText(String.format("确定添加(%d)", selected.size()));
        btnApply.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
    }

}
