/*
 * Robolectric tests that drive the app's 本地 tab end to end. They launch MainActivity as the
 * launcher does, open the tab, and check its two pages: device videos from FakeMediaStore and
 * wallpapers marked downloaded through VideoPickersTest. They also check the flow of picking a
 * video from another app. openLocalTab records each controller in STARTED, and after every test
 * forgetImages finishes and destroys those activities and clears Glide's memory.
 * playAndSetWallpaper is the shared last step: the chosen video must open in LocalVideoActivity
 * and play. After the set-wallpaper tap, it must launch the live wallpaper chooser and store the
 * same path under live_mp4_key.
 */
package com.prinotia.resshare;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.prinotia.res.activity.LocalVideoActivity;
import com.prinotia.res.view.nav.NavLocalFragmentBackup;
import com.prinotia.resshare.live.PrefUtil;
import com.prinotia.resshare.ui.activity.DetailActivity;
import com.prinotia.resshare.ui.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static com.prinotia.resshare.VideoPickersTest.row;
import static com.prinotia.resshare.VideoPickersTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalTabTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    /**
     * Static because openLocalTab is static; forgetImages empties it after each test.
     */
    private static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

    /** Glide is one for the JVM: images the popup ad loaded here must not be cached for later tests. */
    @After
    public void forgetImages() {
        for (ActivityController<MainActivity> c : STARTED) {
            // Each activity is finished and then destroyed, so none of them stays alive into the
            // next test.
            c.get().finish();
            c.destroy();
        }
        STARTED.clear();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
    }

    /** Opens the app as the launcher does and taps the "本地" tab; returns the Local page's view. */
    static View openLocalTab(MainActivity[] started) throws Exception {
        // The package manager gives the intent a home screen would send, so MainActivity starts
        // from the same intent a user launch uses.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinotia.resshare");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        STARTED.add(controller);
        MainActivity activity = controller.get();
        // The tab layout's first child holds one view per tab, and the loop clicks each tab whose
        // text is 本地.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mytablayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("本地".equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        settle();
        // The activity goes back through the one-element array because the return value is already
        // the page view.
        started[0] = activity;
        View page = NavLocalFragmentBackup.getInstance(activity).getView();
        // Fails if tapping the tab did not bring the Local page on screen.
        assertTrue(page.isShown());
        return page;
    }

    /** The player the intent opens: the video it plays, after "设为壁纸" was tapped. */
    static String playAndSetWallpaper(Intent play) {
        assertEquals(LocalVideoActivity.class.getName(), play.getComponent().getClassName());
        LocalVideoActivity player = Robolectric.buildActivity(LocalVideoActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        // The player must already be in the START state once setup returns.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        player.findViewById(R.id.btn_set_wallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The path saved under live_mp4_key must equal the path the VideoView plays.
        assertEquals(shadowOf(video).getVideoPath(), PrefUtil.getString(player, "live_mp4_key", null));
        return shadowOf(video).getVideoPath();
    }

    @Test
    public void localTabShowsDeviceVideosAndDownloads() throws Exception {
        // Written to disk and listed in the media store with a duration of 5000 ms, so the grid
        // should list exactly this one video.
        String video = FakeMediaStore.file("DCIM/v1.mp4");
        FakeMediaStore.install().addVideo(video, 5000L);
        VideoPickersTest.downloaded("r1");
        View page = openLocalTab(new MainActivity[1]);
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
        ViewGroup titles = (ViewGroup) page.findViewById(R.id.nav_tab_title_bar);
        // The Local page opens on its first inner page, with title 0 marked selected.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(titles.getChildAt(0).isSelected());

        // first page: the device's videos; a tap plays one and makes it the live wallpaper
        GridView videos = (GridView) page.findViewById(R.id.person_gridview);
        assertEquals(1, videos.getCount());
        // Calls the grid's item-click listener for position 0, as a tap would.
        videos.performItemClick(videos.getChildAt(0), 0, 0);
        assertEquals(video, playAndSetWallpaper(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));

        // second title: the wallpapers downloaded in DetailActivity; a tap opens it again
        titles.getChildAt(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(titles.getChildAt(1).isSelected());
        RecyclerView saved = (RecyclerView) page.findViewById(R.id.person_recycler);
        assertEquals(1, saved.getAdapter().getItemCount());
        // Tapping the only saved row must start DetailActivity again.
        row(saved, 0).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());

        // No settle follows, so the pager must switch pages during the click itself.
        titles.getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(titles.getChildAt(0).isSelected());
    }

    @Test
    public void localTabKeepsItsTwoPagesWhenItsViewIsMadeAgain() throws Exception {
        VideoPickersTest.downloaded("r1");
        MainActivity[] main = new MainActivity[1];
        openLocalTab(main);
        NavLocalFragmentBackup local = NavLocalFragmentBackup.getInstance(main[0]);
        // the main pager drops the page's view and makes it again, as when it leaves and re-enters its range
        ViewPager tabs = (ViewPager) main[0].findViewById(R.id.viewpager);
        int position = tabs.getCurrentItem();
        // Destroying and then instantiating the item at the current position, with finishUpdate
        // after each, makes the main pager's adapter drop and rebuild the Local page; the test
        // then reads the new view from the same fragment object.
        tabs.getAdapter().destroyItem(tabs, position, local);
        tabs.getAdapter().finishUpdate(tabs);
        tabs.getAdapter().instantiateItem(tabs, position);
        tabs.getAdapter().finishUpdate(tabs);
        settle();
        View page = local.getView();
        // The rebuilt inner pager must still have exactly two pages.
        assertEquals(2, ((ViewPager) page.findViewById(R.id.viewpager)).getAdapter().getCount());

        // hidden and shown again, both tabs reload: a wallpaper downloaded meanwhile is listed
        local.visibleHint(false);
        VideoPickersTest.downloaded("r2");
        local.visibleHint(true);
        // Index 1 among the child fragments is the page that holds person_recycler.
        Fragment shown = local.getChildFragmentManager().getFragments().get(1);
        RecyclerView saved = (RecyclerView) shown.getView().findViewById(R.id.person_recycler);
        assertEquals(2, saved.getAdapter().getItemCount());
    }

    @Test
    public void choosingALocalVideoPlaysItOrSaysWhyNot() throws Exception {
        String video = FakeMediaStore.file("Movies/pick.mp4");
        FakeMediaStore media = FakeMediaStore.install();
        Uri picked = media.addVideo(video, 5000L);
        // This row's path names a file that was never written, so it is in the store but not on
        // disk.
        Uri gone = media.addVideo(new File(Environment.getExternalStorageDirectory(), "gone.mp4").getPath(), 5000L);
        MainActivity[] main = new MainActivity[1];
        View choose = openLocalTab(main).findViewById(R.id.chose_local_video_rl);
        ShadowActivity activity = shadowOf(main[0]);

        // a media store Uri, a document Uri as newer pickers answer, cancel, a missing file, no data
        Uri document = DocumentsContract.buildDocumentUri("com.android.providers.media.documents",
                "video:" + ContentUris.parseId(picked));
        // Five cases matched by index with codes and toasts. For example, case 3 returns RESULT_OK
        // with the missing file and must show 所选文件不存在. A null toast means the pick must reach the
        // player.
        Intent[] results = {new Intent().setData(picked), new Intent().setData(document), null,
                new Intent().setData(gone), new Intent()};
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK, Activity.RESULT_OK};
        String[] toasts = {null, null, "操作已取消", "所选文件不存在", "操作失败"};
        for (int i = 0; i < results.length; i++) {
            choose.performClick();
            assertEquals("请选择一个视频文件", ShadowToast.getTextOfLatestToast());
            Intent pick = activity.getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("video/*", pick.getType());
            // Delivers the result to the activity with this code, as if the picker had returned
            // it.
            activity.receiveResult(pick, codes[i], results[i]);
            if (toasts[i] == null) {
                // The media Uri and the document Uri must both resolve to the same file path.
                assertEquals(video, playAndSetWallpaper(activity.getNextStartedActivity()));
            } else {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
