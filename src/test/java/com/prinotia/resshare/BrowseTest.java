/*
 * Robolectric tests that drive MainActivity's pages with touches and clicks while StubServer
 * answers the app's requests. They check list contents, the server's request log, toasts, started
 * activities and the analytics log. Each test starts the server and builds the activity through
 * setup(); the After method tears both down and clears Glide's memory cache. Asynchronous loads
 * are awaited with waitFor, which alternates advancing the main looper with real sleeps so
 * background threads can deliver. waitFor, Check and bindDownloadService are shared with
 * CallShowTest.
 */
package com.prinotia.resshare;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.wrapper.ConfigWrapper;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.prinotia.resshare.live.LwVideoLiveWallpaper;
import com.prinotia.resshare.live.PrefUtil;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.ui.activity.ContentActivity;
import com.prinotia.resshare.ui.activity.DetailActivity;
import com.prinotia.resshare.ui.activity.MainActivity;
import com.prinotia.resshare.ui.activity.WebUrlActivity;
import com.prinotia.resshare.ui.adapter.MainAdapter;
import com.prinotia.resshare.ui.adapter.ResourceAdAdapter;
import com.prinotia.resshare.ui.view.MyTabLayout;
import com.prinotia.resshare.util.DBUtil;
import com.prinotia.resshare.util.PathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing from the main screen: the lists, the banner, the categories and the detail page,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void start() {
        // Started before the activity is built, so any request made during setup() finds the
        // server running.
        StubServer.start();
        // setup() takes the activity through create, start and resume, using the package's launch
        // intent as the launcher would send it.
        controller = Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinotia.resshare")).setup();
        main = controller.get();
    }

    @After
    public void stop() {
        controller.get().finish();
        controller.destroy();
        StubServer.stopAll();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory(); // a static singleton: its memory cache would serve the next test
    }

    /**
     * A condition polled by waitFor; an implementation may act on each poll, as CallShowTest's
     * checks scroll the list every time they run.
     */
    interface Check {
        boolean done();
    }

    /** Runs the main looper and lets background work go on until the check holds (or 10 s pass). */
    static boolean waitFor(Check check) throws InterruptedException {
        // The condition is checked before each round, so one that already holds costs no wait.
        // Each round advances the looper clock by 50 ms, letting delayed tasks fire, and sleeps 50
        // ms so network and download threads can finish; 200 rounds bound the wait to about 10 s.
        for (int i = 0; i < 200 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked once more after the loop; false means the wait timed out, and callers assert on
        // the result.
        return check.done();
    }

    /** Taps the tab with this title and returns the page's view. */
    private View openTab(String title) {
        // The strip's first child holds one view per tab, each read as a TextView. A title that
        // matches no tab clicks nothing, and the current page is returned.
        ViewGroup tabs = (ViewGroup) ((MyTabLayout) main.findViewById(R.id.mytablayout)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.equals(((TextView) tabs.getChildAt(i)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // The page is read from the pager's current item right after the click, so the tab click
        // is expected to switch pages without waiting.
        return ((MainAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @SuppressWarnings("unchecked")
    static List<Object> data(View page) {
        // Every list page uses the id recyclerView. getData() is the adapter's own list including
        // ad slots, so the sizes asserted below count both.
        return ((BaseQuickAdapter<Object, ?>) ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    static boolean waitForSize(final View page, final int size) throws InterruptedException {
        return waitFor(new Check() {
            public boolean done() {
                // Exact equality: a list that overshoots the expected size never matches, and
                // waitFor then times out.
                return data(page).size() == size;
            }
        });
    }

    /** A finger drag of dy pixels (positive: content moves up). */
    static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        // For dy = 100000 the y values are 300, 270 and -99730: a 30 px move in the drag's
        // direction, then one move covering dy. For dy = -400 they are 300, 330 and 730, a
        // downward pull.
        int[] ys = {300, 300 - 30 * Integer.signum(dy), 300 - 30 * Integer.signum(dy) - dy};
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, ys[1], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, ys[2], 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, ys[2], 0));
    }

    /**
     * Only rows currently laid out are children, so a position scrolled off screen gives null.
     */
    static View row(View page, int position) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerView);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAdapterPosition(rv.getChildAt(i)) == position) {
                return rv.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the row of this adapter position and returns the activity it starts. */
    static <T extends Activity> T tapRow(View page, int position, Class<T> next) {
        // The row at this position must be laid out, since row() returns null for positions off
        // screen.
        row(page, position).performClick();
        return started(next);
    }

    /** Whether a shown TextView under v has this text. */
    static boolean shows(View v, String text) {
        // isShown is false when v or any ancestor is hidden, so hidden subtrees are skipped and a
        // text inside them does not count.
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        // The loop condition tests the type first, so a leaf view ends the loop before the cast is
        // reached.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static <T extends Activity> T started(Class<T> next) {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // checked once, in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent the app sent, so its extras reach onCreate.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static List<String> viewEvents() {
        List<String> events = new ArrayList<String>();
        // Analytics calls are read back from the log under the tag MobclickAgent. A message
        // "onEvent resource_view_X" yields X, in logging order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent resource_view_")) {
                events.add(item.msg.substring("onEvent resource_view_".length()));
            }
        }
        return events;
    }

    @Test
    public void listsLoadPageRefreshAndCarryAdSlots() throws Exception {
        final View page = openTab("最新");
        // 60 of the 70 new items, with ad slots at 8, 18, ..., 58.
        assertTrue(waitForSize(page, 66));
        // Content type 1 marks an ad slot and 0 an item, so the list of 66 is 60 items plus six
        // slots.
        assertEquals(1, ((ResourceBean) data(page).get(8)).getContentType());
        assertEquals(0, ((ResourceBean) data(page).get(9)).getContentType());
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.recyclerView);

        // Starting a drag reports the rows in view (under the banner) as viewed.
        assertTrue(waitFor(new Check() {
            public boolean done() {
                // Waits for the banner title to show before the visible range is read.
                return shows(page, "本周热门动态壁纸");
            }
        }));
        int last = ((GridLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition();
        final List<String> shown = new ArrayList<String>();
        // The expected list holds the ids of positions 0 to last-1 in order, without the last
        // visible row. viewEvents must equal it exactly, with no extra or repeated id.
        for (int i = 0; i < last; i++) {
            shown.add(((ResourceBean) data(page).get(i)).get_id());
        }
        // One long upward drag both starts the drag that reports the rows and scrolls to the end,
        // which requests the next page.
        drag(rv, 100000);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return viewEvents().size() >= shown.size();
            }
        }));
        assertEquals(shown, viewEvents());

        // At the end the next page (10 items, one ad slot) comes, then the end of the list.
        assertTrue(waitForSize(page, 77));
        drag(rv, 100000);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return shows(page, "没有更多数据");
            }
        }));
        // The second page was requested with skip=70. The object returned by StubServer.start()
        // provides the request log, which is searched as a single string.
        assertTrue(StubServer.start().requests().toString().contains("/resource/new?skip=70"));
        // Still 77 after the end footer shows: reaching the end adds no rows. The network hint
        // stays hidden because every load succeeded.
        assertEquals(77, data(page).size());
        assertEquals(View.GONE, page.findViewById(R.id.network_tv).getVisibility());

        // Back at the top, pulling down refreshes: the first page replaces the list.
        drag(rv, -100000);
        // The previous drag scrolled back to the top. This one, on the refresh layout, is a 400 px
        // pull downward (y 300, 330, 730).
        drag(page.findViewById(R.id.refreshLayout), -400);
        // 66 again rather than 66 plus 77: the refreshed first page replaces the list.
        assertTrue(waitForSize(page, 66));

        // Slots fall at 8, 18, 28, 38 among 40 items, at 8, 18, 28 among 35, and at 8, 18 among
        // 25, giving 44, 38 and 27.
        int[] sizes = {44, 38, 27}; // 40 hot, 35 recommended, 25 amusement, each with its ad slots
        String[] tabs = {"热门", "推荐", "娱乐"};
        for (int i = 0; i < tabs.length; i++) {
            // The tab name is the failure message, so a timeout names the tab that did not load.
            assertTrue(tabs[i], waitForSize(openTab(tabs[i]), sizes[i]));
        }
    }

    @Test
    public void failedLoadShowsHintAndTapRetries() throws Exception {
        // Stopped before the tab opens, so the page's first load fails and the network hint
        // appears.
        StubServer.stopAll();
        final View page = openTab("热门");
        final View hint = page.findViewById(R.id.network_tv);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return hint.getVisibility() == View.VISIBLE;
            }
        }));
        StubServer.start();
        // The hint is tappable and retries the load, which now succeeds: 44 rows, and the hint
        // hidden again.
        hint.performClick();
        assertTrue(waitForSize(page, 44));
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void bannerShowsImagesAndOpensVideoAndWebTargets() throws Exception {
        View page = openTab("最新");
        final ViewGroup banner = (ViewGroup) page.findViewById(R.id.bannerView);
        // The entry without an image is left out; the first shown is the video banner.
        assertTrue(waitFor(new Check() {
            public boolean done() {
                // Four image views, with the first one's image decoded into a BitmapDrawable,
                // means the banner images have loaded.
                return banner.getChildCount() == 4 && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable;
            }
        }));
        assertTrue(shows(banner, "本周热门动态壁纸"));
        // With the server down the video's details do not come: the loading view goes and the
        // user is told.
        StubServer.stopAll();
        final View loading = page.findViewById(R.id.loading);
        // With the server down, this tap's detail request fails. Waiting for the loading view to
        // go ensures the failure has been handled before the toast is read.
        banner.getChildAt(0).performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return loading.getVisibility() == View.GONE;
            }
        }));
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
        StubServer.start();
        // The same tap with the server back. The detail page starts only after the details arrive,
        // so the test peeks at the queue without consuming the intent.
        banner.getChildAt(0).performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        }));
        DetailActivity detail = started(DetailActivity.class);
        // The detail page receives the video's bean as a serializable extra under KEY_BEAN.
        assertEquals("5a1b2c3d4e5f000000000000",
                ((ResourceBean) detail.getIntent().getSerializableExtra(DetailActivity.KEY_BEAN)).get_id());

        // After the delay the web banner shows; tapping it opens its page under its title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // 3.5 s of looper time moves the banner on to the web entry, whose title is then shown.
        assertTrue(shows(banner, "动态壁纸投稿活动"));
        banner.getChildAt(1).performClick();
        WebUrlActivity web = started(WebUrlActivity.class);
        assertEquals("动态壁纸投稿活动", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The WebView's last loaded URL is the entry's page.
        assertEquals("http://www.site.example/page/event.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void adRowBoundAgainTakesNoLateCoverOfItsFormerItem() throws Exception {
        // Ads off, so an ad row falls back to its item's cover.
        final ConfigWrapper config = ADTool.getADTool().getConfigWrapper();
        // The config parameter ad_disable_all is served by StubServer. request(null) fetches the
        // config again, and isDisabled is polled until the value applies.
        StubServer.start().setConfigParam(StubServer.KV_HOST, "ad_disable_all", "true");
        config.request(null);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return config.isDisabled(main);
            }
        }));
        // Two ad-slot beans (content type 1): one with a cover URL that StubServer serves, one
        // with none, so a loaded image can only come from the first.
        ResourceBean covered = new Gson().fromJson(
                "{\"contentType\":1,\"coverURL\":\"http://www.site.example/files/cover/ad.png\"}", ResourceBean.class);
        ResourceBean bare = new Gson().fromJson("{\"contentType\":1}", ResourceBean.class);
        // A plain FragmentActivity hosts the adapter alone, apart from MainActivity's pages.
        ActivityController<FragmentActivity> hostController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = hostController.get();
        RecyclerView rv = new RecyclerView(host, null);
        // row() looks up the RecyclerView by this id starting from the view it is given, and
        // findViewById matches that view itself, so rv can be passed straight to row().
        rv.setId(R.id.recyclerView);
        rv.setLayoutManager(new GridLayoutManager(host, 3));
        ResourceAdAdapter adapter = new ResourceAdAdapter(new ArrayList<ResourceBean>());
        adapter.bindToRecyclerView(rv);
        host.setContentView(rv);
        // Runs pending main-looper work so the empty list is laid out before data arrives.
        shadowOf(Looper.getMainLooper()).idle();
        // The row is bound to the covered item, then to the bare one before the first ad answer is in.
        adapter.setNewData(new ArrayList<ResourceBean>(Arrays.asList(covered)));
        rv.scrollTo(0, 0);
        // The second setNewData follows with no looper turn in between, so any image answer for
        // the covered item arrives after the row already holds the bare one.
        adapter.setNewData(new ArrayList<ResourceBean>(Arrays.asList(bare)));
        rv.scrollTo(0, 0);
        ImageView cover = (ImageView) row(rv, 0).findViewById(R.id.cover_imgv);
        // About 2 s of looper time and 2 s of real sleep over 40 rounds, enough for the covered
        // item's cover to be fetched and delivered if anything still targets this row.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // A BitmapDrawable here would be the covered item's image sitting on a row that now shows
        // an item with no cover.
        assertFalse(cover.getDrawable() instanceof BitmapDrawable);
        host.finish();
        hostController.destroy();
    }

    @Test
    public void categoryGridOpensTheCategoryList() throws Exception {
        View page = openTab("分类");
        // Four category rows.
        assertTrue(waitForSize(page, 4));
        assertTrue(shows(row(page, 1), "风景"));
        // The ContentActivity's list also uses the id recyclerView, so data() works on its whole
        // decor view.
        ContentActivity list = tapRow(page, 1, ContentActivity.class);
        // 20 wallpapers of that category, with ad slots at 8 and 18.
        assertTrue(waitForSize(list.getWindow().getDecorView(), 22));
        // The category's list was requested from its first item, skip=0, under that category's id.
        assertTrue(StubServer.start().requests().toString().contains("/category/59b25abbe7bce76bc834198b/resource?skip=0"));
    }

    @Test
    public void detailShowsCoverDownloadsSetsWallpaperAndDeletes() throws Exception {
        // Must run before the download tap so that FileDownloader reaches an in-process service.
        bindDownloadService();
        View page = openTab("热门");
        assertTrue(waitForSize(page, 44));
        // Position 0 is an ordinary item, because the first ad slot is at 8; its bean gives the
        // mp4 path checked below.
        final ResourceBean item = (ResourceBean) data(page).get(0);
        final DetailActivity detail = tapRow(page, 0, DetailActivity.class);
        final ImageView cover = (ImageView) detail.findViewById(R.id.cover_imgv);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return cover.getDrawable() instanceof BitmapDrawable;
            }
        }));
        final File file = item.getMp4File();
        // The file must not exist yet, so that the download is what creates it.
        assertFalse(file.exists());

        detail.findViewById(R.id.btn_download).performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                // Both a non-empty file and the database row must be present before the download
                // counts as done.
                return file.length() > 0 && DBUtil.hasItem(item);
            }
        }));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_download).getVisibility());

        detail.findViewById(R.id.btn_set_wallpaper).performClick();
        // The set-wallpaper tap starts the system live wallpaper chooser at once, so the next
        // queued intent is the chooser, pointing at LwVideoLiveWallpaper.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(detail, LwVideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The preference live_mp4_key now holds the file's absolute path.
        assertEquals(file.getAbsolutePath(), PrefUtil.getString(detail, "live_mp4_key", null));

        // The asserts follow with no wait, so deleting removes the file and the database row at
        // once and shows the download button again.
        detail.findViewById(R.id.btn_delete).performClick();
        assertFalse(file.exists());
        assertFalse(DBUtil.hasItem(item));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_download).getVisibility());
    }

    /** Robolectric does not start services on bind: hand FileDownloader its service's binder. */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> c = FileDownloadService.SeparateProcessService.class;
        Intent i = new Intent(app, c);
        // create() and then onBind give the binder of FileDownloader's separate-process service,
        // running here in the test's JVM.
        IBinder b = Robolectric.buildService(c, i).create().get().onBind(i);
        // Registers that binder so the app's bindService for this component connects to it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), b);
        // Service and app share this JVM: a second service takes over the app's message receiver.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.setup(app);
        // ShadowStatFs.registerStats takes the path, block count, free blocks and available
        // blocks, here 1000 each.
        ShadowStatFs.registerStats(PathUtils.getLwpDownloadDir(), 1000, 1000, 1000); // free space to download into
    }
}
