/*
 * Hosts two pages in a ViewPager and keeps a two-tab title bar in step with it both ways. Page 0
 * is the device video list and page 1 the saved resource grid. A separate button opens a system
 * picker for a video file. The reply is turned into a file path and, if that file exists, opened
 * in LocalVideoActivity. Both pages are reloaded when this page is shown again after having been
 * hidden, tracked through needRefresh.
 */
package com.prinotia.res.view.nav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinotia.res.activity.LocalVideoActivity;
import com.prinotia.res.model.LocalVideoBean;
import com.prinotia.res.view.LocalContentFragment;
import com.prinotia.res.view.LocalVideoContentFragment;
import com.prinotia.res.view.NavBaseFragment;
import com.prinotia.res.view.NavTabTitleBar;
import com.prinotia.resshare.R;
import com.prinotia.util.FileUtil;
import com.prinotia.resshare.util.LogUtil;
import com.prinotia.resshare.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class NavLocalFragmentBackup extends NavBaseFragment implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private static final String tag = NavLocalFragmentBackup.class.getSimpleName();

    /**
     * Request code matched in onActivityResult to pick out the picker's reply.
     */
    private static final int CHOSE_VIDEO_CODE = 111;

    private ViewPager mPager;
    private ArrayList<Fragment> mItems = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    private View mChoseLocalV;
    private LocalContentFragment localfragment;
    private LocalVideoContentFragment photoVideofragment;
    private NavTabTitleBar mTabTitleBar;
    /**
     * Set once the page is hidden and never cleared. From then on, every visibleHint(true) and
     * every refreshData reloads both child pages.
     */
    private boolean needRefresh;

    public NavLocalFragmentBackup() {
        super();
    }

    /**
     * Looks up an instance already added to the activity under its simple class name as tag;
     * returns null if none was added with that tag.
     */
    public static NavLocalFragmentBackup getInstance(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        return (NavLocalFragmentBackup)fm.findFragmentByTag(NavLocalFragmentBackup.class
                .getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nav_local_fragment, null, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mPager = (ViewPager)view.findViewById(R.id.viewpager);
        // Page changes drive the tab highlight through onPageSelected.
        mPager.addOnPageChangeListener(this);

        mChoseLocalV = view.findViewById(R.id.chose_local_video_rl);
        mChoseLocalV.setOnClickListener(this);
        mTabTitleBar = (NavTabTitleBar)view.findViewById(R.id.nav_tab_title_bar);
        // The first title belongs to page 0 and the second to page 1, matching the order pages are
        // added in initData.
        mTabTitleBar.setNavTabTitle(R.string.nav_local_photo_title, R.string.nav_local_title);
        mTabTitleBar.setOnItemClickListener(new NavTabTitleBar.OnItemClickListener() {
            @Override
            public void onFirstClick(View v) {
                mPager.setCurrentItem(0);
            }

            @Override
            public void onSecondClick(View v) {
                mPager.setCurrentItem(1);
            }
        });
    }

    private void initData() {
        LogUtil.i(tag, "initData");
        // Pages are made once: when the view is made again the child manager still holds them and
        // the new adapter finds them by tag instead of calling getItem.
        if (mItems.isEmpty()) {
            localfragment = new LocalContentFragment();
            photoVideofragment = new LocalVideoContentFragment();
            // Video page goes first so index 0 matches the first tab.
            mItems.add(photoVideofragment);
            mItems.add(localfragment);
        }
        // Built on the child fragment manager, so the pages are owned by this fragment rather than
        // the activity.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mItems.get(position);
            }
        };
        mPager.setAdapter(mAdapter);
        // Highlights the tab for whichever page the pager currently shows.
        changeNavTabState(mPager.getCurrentItem());
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(tag, "onResume --");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(tag, "onPause --");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(tag, "onclilck v =" + v);
        switch (v.getId()) {
            case R.id.chose_local_video_rl:
                choseLocalFile();
                break;
            default:
                break;
        }
    }

    private void choseLocalFile() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Limits the picker to video MIME types; the reply comes back in onActivityResult
            // under CHOSE_VIDEO_CODE.
            intent.setType("video/*");
            startActivityForResult(intent, CHOSE_VIDEO_CODE);
            // Shown after the picker starts. If no app handles the intent, startActivityForResult
            // throws and the failure toast is shown instead.
            ToastUtil.showToast(getActivity(), R.string.please_chose_a_video_file);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), R.string.no_file_chose);
        } catch (Error e) {
            e.printStackTrace();
            ToastUtil.showToast(getActivity(), R.string.no_file_chose);
        }
    }

    @Override
    public void refreshData() {
        // Reloads only after the page has been hidden at least once; until then the children
        // reload themselves on resume.
        if (needRefresh) {
            localfragment.refreshData();
            photoVideofragment.refreshData();
        }
    }

    @Override
    public void visibleHint(boolean visible) {
        super.visibleHint(visible);
        LogUtil.i(tag, "visibleHint visible = " + visible);
        // Hiding only marks the flag; the reload waits for the next show.
        if (!visible) {
            needRefresh = true;
        }
        if (visible && needRefresh) {
            localfragment.refreshData();
            photoVideofragment.refreshData();
        }
    }

    private void changeNavTabState(int pos) {
        // Position 0 maps to the first tab and any other position to the second.
        mTabTitleBar.setNavTitleSelected(pos == 0 ? NavTabTitleBar.NavType.First : NavTabTitleBar.NavType.Second);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        changeNavTabState(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(tag, "onActivityResult request code = " + requestCode + " result code = "
                + resultCode + " data = " + data);
        // Three outcomes. A cancel shows a cancel toast. A reply carrying a Uri is resolved to a
        // path. Anything else, such as a non-cancel result without data, shows a failure toast.
        if (requestCode == CHOSE_VIDEO_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.showToast(getActivity(), R.string.op_canceled);
            } else if (data != null && data.getData() != null) {
                // An empty path, or one naming a missing file, leads to the error toast below.
                String path = FileUtil.getPath(getActivity(), data.getData());
                LogUtil.i(tag, "local chose video file path = " + path);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    // Only the path is set on the bean before it is handed to LocalVideoActivity.
                    LocalVideoBean bean = new LocalVideoBean();
                    bean.setPath(path);
                    LocalVideoActivity.launch(getActivity(), bean);
                } else {
                    ToastUtil.showToast(getActivity(), R.string.chose_file_exists_error);
                }
            } else {
                ToastUtil.showToast(getActivity(), R.string.op_failed);
            }
        }
    }

    public interface onBackHomePageListener {
        public void onBack();
    }

}
