/*
 * Robolectric tests of the call-show flow: the collection grid in MainActivity's "来电秀" tab, the
 * paged video list, the detail page's preview player, and the downloads that set a video as live
 * wallpaper or as call video and ringtone. Helpers chain the screens: openCallShow launches
 * MainActivity and taps the tab, openList taps the first collection, and openDetail taps the first
 * video. Each step builds the next activity from the intent the app queued. StubServer runs for
 * the whole class, and tests that stop it restart it in a finally block. Shadows supply storage
 * state, media decoding, permissions, settings and dialogs.
 */
package com.prinotia.resshare;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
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
import com.prinotia.resshare.BrowseTest.Check;
import com.prinotia.resshare.live.LwVideoLiveWallpaper;
import com.prinotia.resshare.live.PrefUtil;
import com.prinotia.resshare.res.model.DiaColData;
import com.prinotia.resshare.ui.activity.MainActivity;
import com.prinotia.resshare.ui.activity.dia.DiaResourceDetailActivity;
import com.prinotia.resshare.ui.activity.dia.DiaResourceListActivity;
import com.prinotia.resshare.ui.activity.dia.DownloadProgressDialog;
import com.prinotia.resshare.ui.activity.dia.phonecall.PhonePreviewActivity;
import com.prinotia.resshare.util.PathUtils;
import com.prinotia.resshare.util.ShowVideoAdsUtils;
import com.quarivik.commons.CommonSdkWebViewActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import java.util.List;
import java.util.ArrayList;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

import server.StubServer;

import static com.prinotia.resshare.BrowseTest.bindDownloadService;
import static com.prinotia.resshare.BrowseTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Call show: from the 来电秀 tab to a collection's videos, the preview, and setting a video as live
 * wallpaper or as call video and ringtone, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CallShowTest {

    /**
     * The first video of the first collection has this id, as
     * collectionsOpenPagedVideoListAndVideoOpensDetail asserts. File names and expected URLs below
     * derive from it.
     */
    private static final String VIDEO_ID = "20010001001";
    private static final String VIDEO_URL = "http://www.site.example/files/dia/video/" + VIDEO_ID + ".mp4";
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Started once for the class, not per test, so a test that stops the server must start it
        // again before it ends.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    @Before
    public void storageMounted() {
        // Each test starts with storage mounted;
        // setLiveWallpaperNeedsStoragePermissionAndMountedCard unmounts it and expects the
        // "SD卡未挂载" toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Holds every MainActivity built by start(), so tearDownGlide can finish and destroy them.
     * Activities built from nextStarted intents are not tracked here.
     */
    private static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

    /** Glide is a process-wide singleton: its caches must not reach the next test. */
    @After
    public void tearDownGlide() {
        for (ActivityController<MainActivity> c : STARTED) {
            c.get().finish();
            c.destroy();
        }
        STARTED.clear();
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
    }

    /**
     * Depth-first search for the first TextView whose text equals text, in child order. Unlike
     * BrowseTest.shows it ignores visibility. Returns null when nothing matches, so callers that
     * click the result need the text to be present.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MainActivity start(Intent launch) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** The user opens the app and taps the 来电秀 tab; returns the grid of collections once loaded. */
    private RecyclerView openCallShow() throws Exception {
        // The launch intent for this package, as the launcher would send it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = start(launch);
        findText(main.findViewById(R.id.mytablayout), "来电秀").performClick();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.rv_col);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                // Three child views means the three collections have loaded and been laid out.
                return grid.getChildCount() == 3;
            }
        }));
        return grid;
    }

    private Intent nextStarted(Class<? extends Activity> type) {
        // Removes the intent from the queue and checks its target; it does not build the activity,
        // so callers build it when they need it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static BaseQuickAdapter<?, ?> adapterOf(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The first collection's video list, with its first page shown. */
    private DiaResourceListActivity openList() throws Exception {
        openCallShow().getChildAt(0).performClick();
        DiaResourceListActivity list = Robolectric.buildActivity(DiaResourceListActivity.class,
                nextStarted(DiaResourceListActivity.class)).setup().get();
        final RecyclerView videos = (RecyclerView) list.findViewById(R.id.rv_video);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                // 12 is the first page. The child count must also be above zero so that rows exist
                // to be clicked.
                return adapterOf(videos).getData().size() == 12 && videos.getChildCount() > 0;
            }
        }));
        return list;
    }

    /** The detail page of the first video of the first collection. */
    private ActivityController<DiaResourceDetailActivity> openDetail() throws Exception {
        ((RecyclerView) openList().findViewById(R.id.rv_video)).getChildAt(0).performClick();
        // Returns the controller rather than the activity, so a test can drive the page's
        // lifecycle with pause and resume.
        return Robolectric.buildActivity(DiaResourceDetailActivity.class,
                nextStarted(DiaResourceDetailActivity.class)).setup();
    }

    private File videoFile() {
        // Where a downloaded video with VIDEO_ID is kept. The detail page plays from this path
        // when the file exists, and the wav is written beside it.
        return new File(PathUtils.getLwpDownloadDir(), VIDEO_ID + ".mp4");
    }

    /** The device can read the sound of the video file: one AAC track that decodes to PCM bytes. */
    private static void videoHasSound(File video) {
        // 4000 bytes of samples. The decoder below copies each input buffer to its output
        // unchanged, so extraction yields 4000 PCM bytes; the wav asserted later is 44 + 4000
        // bytes, a 44-byte header plus that data.
        byte[] samples = new byte[4000];
        // Registered by the file's path, so it applies whenever the app later reads that path,
        // even when the file is downloaded after this call.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getAbsolutePath()),
                MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), samples);
        // 1024-byte input and output buffers.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(1024, 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }
                }));
    }

    private static void pullDown(View view) {
        // Event times start at 0. Ten moves at 20, 40, ..., 200 ms go over y = 40, 80, ..., 400,
        // then the up at 220 ms and y = 400: a 390 px pull downward from y = 10.
        long t = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void collectionsOpenPagedVideoListAndVideoOpensDetail() throws Exception {
        RecyclerView grid = openCallShow();
        // Row 0 is the collection named "热门来电秀", and "搞笑" must appear somewhere in the grid.
        assertEquals("热门来电秀", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_col_name)).getText().toString());
        assertNotNull(findText(grid, "搞笑"));

        grid.getChildAt(0).performClick();
        DiaResourceListActivity list = Robolectric.buildActivity(DiaResourceListActivity.class,
                nextStarted(DiaResourceListActivity.class)).setup().get();
        assertEquals("热门来电秀", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        final RecyclerView videos = (RecyclerView) list.findViewById(R.id.rv_video);
        final BaseQuickAdapter<?, ?> adapter = adapterOf(videos);
        // Scrolling to the end loads the next page until the server has no more (30 videos).
        for (final int expected : new int[]{12, 24, 30}) {
            // Each poll scrolls 5000 px so the list keeps reaching its end and asking for the next
            // page. Sizes 12, 24 and 30 mean pages of 12, 12 and 6.
            assertTrue(waitFor(new Check() {
                public boolean done() {
                    videos.scrollBy(0, 5000);
                    return adapter.getData().size() == expected;
                }
            }));
        }
        assertTrue(waitFor(new Check() {
            public boolean done() {
                videos.scrollBy(0, 5000);
                // After the last page the footer "没有更多数据" appears, and the size stays at 30.
                return findText(videos, "没有更多数据") != null;
            }
        }));
        assertEquals(30, adapter.getData().size());

        // Pulling down at the top loads the first page again.
        videos.scrollTo(0, 0);
        // A pull down on the refresh layout with the list at the top; the refresh replaces the 30
        // items with the 12 of the first page.
        pullDown(list.findViewById(R.id.refresh_layout));
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return adapter.getData().size() == 12;
            }
        }));
        // Three pages were loaded, and the third was requested as page=2 under the collection id
        // 20010001.
        assertTrue(StubServer.start().requests().toString().contains("/dia/videos?id=20010001&page=2"));

        videos.getChildAt(0).performClick();
        Intent detail = nextStarted(DiaResourceDetailActivity.class);
        // The detail intent carries the video as JSON in the string extra "data". Its id must be
        // VIDEO_ID, which openDetail and the file helpers rely on.
        assertTrue(detail.getStringExtra("data").contains("\"id\":\"" + VIDEO_ID + "\""));
    }

    @Test
    public void failedLoadMoreOffersRetryOfTheSamePage() throws Exception {
        final RecyclerView videos = (RecyclerView) openList().findViewById(R.id.rv_video);
        final BaseQuickAdapter<?, ?> adapter = adapterOf(videos);
        // Stopped after the first page, so only the load-more request fails.
        StubServer.stopAll();
        try {
            assertTrue(waitFor(new Check() {
                public boolean done() {
                    videos.scrollBy(0, 5000);
                    return findText(videos, "加载失败，请点我重试") != null;
                }
            }));
        } finally {
            // Restarted in finally so that a timeout here does not leave later tests without a
            // server.
            StubServer.start();
        }
        // The retry footer is tapped with the server up again. It asks for the same page, page=1,
        // and brings the list to 24.
        findText(videos, "加载失败，请点我重试").performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return adapter.getData().size() == 24;
            }
        }));
        assertTrue(StubServer.start().requests().toString().contains("/dia/videos?id=20010001&page=1"));
    }

    @Test
    public void previewShowsCoverStreamsOrPlaysFileAndPausesOnTap() throws Exception {
        ActivityController<DiaResourceDetailActivity> controller = openDetail();
        DiaResourceDetailActivity detail = controller.get();
        final ImageView cover = (ImageView) detail.findViewById(R.id.ic_cover);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return cover.getDrawable() != null;
            }
        }));
        View play = detail.findViewById(R.id.change_button);
        View video = detail.findViewById(R.id.videoPlayer);
        ShadowVideoView player = shadowOf((android.widget.VideoView) video);

        // No file exists yet, so play streams VIDEO_URL.
        play.performClick();
        assertEquals(VIDEO_URL, player.getVideoURIString());
        // The test calls the app's prepared listener itself, with a player prepared by
        // preparedPlayer; after that the app has started the view.
        player.getOnPreparedListener().onPrepared(preparedPlayer());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        // Tapping the playing video pauses it and shows the play button; a second tap resumes.
        video.performClick();
        assertEquals(ShadowVideoView.PAUSE, player.getCurrentVideoState());
        assertEquals(View.VISIBLE, play.getVisibility());
        video.performClick();
        assertEquals(ShadowVideoView.RESUME, player.getCurrentVideoState());

        // Back from the call preview, play opens the video again instead of starting a stopped view.
        detail.findViewById(R.id.btn_set_ring_preview).performClick();
        nextStarted(PhonePreviewActivity.class);
        // pause() and then resume() bring the detail page back as if the preview had closed; play
        // is visible again.
        controller.pause().resume();
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        // The view stays in STOP after the tap until the listener is called again, then reaches
        // START.
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
        player.getOnPreparedListener().onPrepared(preparedPlayer());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // A downloaded video plays from its file.
        File file = videoFile();
        // An empty file at videoFile() is enough for the new detail page to play from the file
        // instead of the URL.
        new FileOutputStream(file).close();
        DiaResourceDetailActivity again = openDetail().get();
        again.findViewById(R.id.change_button).performClick();
        assertEquals(file.getAbsolutePath(),
                shadowOf((android.widget.VideoView) again.findViewById(R.id.videoPlayer)).getVideoPath());
    }

    private static MediaPlayer preparedPlayer() throws Exception {
        // MediaInfo(1000, 0) means a 1000 ms duration and no preparation delay. It is registered
        // for VIDEO_URL so the shadow player accepts this source and prepare() completes at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO_URL), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(VIDEO_URL);
        mp.prepare();
        return mp;
    }

    @Test
    public void setLiveWallpaperDownloadsWithProgressThenStartsChooser() throws Exception {
        bindDownloadService();
        // Storage permissions are granted up front, so no permission request interrupts the
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DiaResourceDetailActivity detail = openDetail().get();
        detail.findViewById(R.id.set_wallpaper).performClick();
        // The tap shows DownloadProgressDialog at once, before any bytes arrive.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadProgressDialog && progress.isShowing());
        final Context context = detail;
        assertTrue(waitFor(new Check() {
            public boolean done() {
                // The preference is set at the end of the download and serves as the signal to
                // stop waiting.
                return PrefUtil.getString(context, "live_mp4_key", null) != null;
            }
        }));
        assertFalse(progress.isShowing());
        assertEquals(videoFile().getAbsolutePath(), PrefUtil.getString(detail, "live_mp4_key", null));
        assertTrue(videoFile().length() > 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Other activities may have started before the chooser; their intents are skipped until
        // the one with ACTION_CHANGE_LIVE_WALLPAPER.
        while (chooser != null && !WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(chooser.getAction())) {
            chooser = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(new ComponentName(detail, LwVideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void failedDownloadClosesProgressAndSaysSo() throws Exception {
        bindDownloadService();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        DiaResourceDetailActivity detail = openDetail().get();
        // Stopped after the detail page has loaded, so only the downloads fail.
        StubServer.stopAll();
        try {
            // The live wallpaper button and the call video button both download first, and each is
            // checked for the same failure handling.
            for (int button : new int[]{R.id.set_wallpaper, R.id.btn_set_ring_show}) {
                // Cleared on each round so the toast read below belongs to this button and not the
                // previous one.
                ShadowToast.reset();
                detail.findViewById(button).performClick();
                final Dialog progress = ShadowDialog.getLatestDialog();
                assertTrue(progress instanceof DownloadProgressDialog && progress.isShowing());
                assertTrue(waitFor(new Check() {
                    public boolean done() {
                        return !progress.isShowing();
                    }
                }));
                assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void setLiveWallpaperNeedsStoragePermissionAndMountedCard() throws Exception {
        // No permissions are granted in this test, so the tap makes the app request storage
        // permissions.
        final DiaResourceDetailActivity detail = openDetail().get();
        detail.findViewById(R.id.set_wallpaper).performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return shadowOf(detail).getLastRequestedPermission() != null;
            }
        }));
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // Two denials, one for each requested permission; the app answers with the "没有存储权限" toast
        // and downloads nothing.
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有存储权限", ShadowToast.getTextOfLatestToast());
        assertFalse(videoFile().exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, the ring show tap stops at once with the "SD卡未挂载" toast; the
        // assert follows with no wait.
        detail.findViewById(R.id.btn_set_ring_show).performClick();
        assertEquals("SD卡未挂载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setCallVideoDownloadsAsksPermissionsOffersAdAndSetsRingtone() throws Exception {
        bindDownloadService();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registered before the download so that the later extraction finds one audio track at the
        // file's path.
        videoHasSound(videoFile());
        final DiaResourceDetailActivity detail = openDetail().get();
        assertTrue(ShowVideoAdsUtils.isShowToast(detail));
        detail.findViewById(R.id.btn_set_ring_show).performClick();

        // Downloaded, then the permissions still missing are explained.
        assertTrue(waitFor(new Check() {
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog headed "设备信息" lists the permissions still missing. Storage was
                // granted, so it names contacts and the overlay.
                return d != null && d.isShowing() && findText(d.getWindow().getDecorView(), "设备信息") != null;
            }
        }));
        final View permissions = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(permissions, "读取联系人"));
        assertNotNull(findText(permissions, "显示系统窗口"));
        findText(permissions, "去开启").performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return shadowOf(detail).getLastRequestedPermission() != null;
            }
        }));
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // The grant is made in the shadow app first, then three results of 0 (PERMISSION_GRANTED)
        // are delivered, one per requested permission; the dialog then drops the contacts entry.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        detail.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, 0});
        assertNull(findText(permissions, "读取联系人"));
        // The second "去开启" tap turns to the overlay permission, which is granted through a system
        // settings page rather than a runtime request.
        findText(permissions, "去开启").performClick();
        Intent overlay = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The overlay is allowed, then the settings result is delivered to the detail page as if
        // the user had come back.
        shadowOf(detail).receiveResult(overlay, Activity.RESULT_OK, null);

        // The reward-ad offer; closing it goes on to the ringtone.
        assertTrue(waitFor(new Check() {
            public boolean done() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d.isShowing() && findText(d.getWindow().getDecorView(), "观看视频") != null;
            }
        }));
        // Closing the reward-ad offer instead of watching it goes on to extract the sound and set
        // the ringtone.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return PrefUtil.getString(detail, "ring_mp4_key", null) != null;
            }
        }));
        assertEquals("设置来电铃秀成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(videoFile().getAbsolutePath(), PrefUtil.getString(detail, "ring_mp4_key", null));
        assertEquals("http://www.site.example/files/dia/cover/" + VIDEO_ID + ".png",
                PrefUtil.getString(detail, "ring_mp4_cover_key", null));
        // The wav beside the video starts with "RIFF" and is 44 header bytes plus the 4000 sample
        // bytes from videoHasSound.
        RandomAccessFile wav = new RandomAccessFile(new File(PathUtils.getLwpDownloadDir(), VIDEO_ID + ".wav"), "r");
        byte[] riff = new byte[4];
        wav.readFully(riff);
        assertEquals("RIFF", new String(riff, "US-ASCII"));
        assertEquals(44 + 4000, wav.length());
        wav.close();
        // The default ringtone is a media entry holding the wav's bytes.
        InputStream ringtone = detail.getContentResolver().openInputStream(
                RingtoneManager.getActualDefaultRingtoneUri(detail, RingtoneManager.TYPE_RINGTONE));
        // Counted one byte at a time: the default ringtone URI resolves to a media entry whose
        // content is the wav's 4044 bytes.
        int size = 0;
        while (ringtone.read() >= 0) {
            size++;
        }
        ringtone.close();
        assertEquals(44 + 4000, size);
    }

    @Test
    public void callVideoRewardWatchNoSoundAndNoWriteSettings() throws Exception {
        // All three runtime permissions and the overlay are granted up front, so no permission
        // dialog comes between the tap and the ad offer.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        // An empty video file counts as downloaded, and no sound is registered for it yet.
        new FileOutputStream(videoFile()).close();
        final DiaResourceDetailActivity detail = openDetail().get();
        View setRing = detail.findViewById(R.id.btn_set_ring_show);

        // Watching the reward video: no ad is filled here, so setup goes on; the video has no sound yet.
        setRing.performClick();
        // idle() waits a fixed time instead of a condition, because here the expected outcome is
        // that something does not happen.
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "观看视频").performClick();
        idle();
        // The offer dialog has closed, yet no wav exists, because the file has no audio track
        // registered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(PathUtils.getLwpDownloadDir(), VIDEO_ID + ".wav").exists());

        // A video without sound: the extraction fails and says so.
        ShadowToast.reset();
        // The toast was cleared just before, so only this attempt's result can match the failure
        // text.
        setRing.performClick();
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return "提取铃声失败".equals(ShadowToast.getTextOfLatestToast());
            }
        }));

        // Without the write-settings permission the system settings page opens and nothing is set.
        videoHasSound(videoFile());
        // Sound is now registered, so only the write-settings check can fail: the app op
        // WRITE_SETTINGS is set to MODE_ERRORED for this app's uid.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ERRORED);
        setRing.performClick();
        idle();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭").performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                Intent next = shadowOf(app).peekNextStartedActivity();
                // Peek rather than get, so the intent stays queued for the data check below.
                return next != null && "android.settings.action.MANAGE_WRITE_SETTINGS".equals(next.getAction());
            }
        }));
        // The settings page is opened for this app's package, and the ringtone preference stays
        // unset.
        assertEquals("package:" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(PrefUtil.getString(detail, "ring_mp4_key", null));
    }

    private static void idle() throws InterruptedException {
        waitFor(new Check() {
            // Counts polls instead of testing state: done() answers false ten times, so waitFor
            // runs 10 rounds, about 1 s of looper time and 1 s of sleep, and returns on the
            // eleventh call.
            int rounds;

            public boolean done() {
                return ++rounds > 10;
            }
        });
    }

    @Test
    public void ringBackPageAndCallPreview() throws Exception {
        DiaResourceDetailActivity detail = openDetail().get();
        detail.findViewById(R.id.bt_set_ring).performClick();
        Activity web = Robolectric.buildActivity(CommonSdkWebViewActivity.class,
                nextStarted(CommonSdkWebViewActivity.class)).setup().get();
        // CommonSdkWebViewActivity sets its WebView as the content view, so the WebView is child 0
        // of the content frame.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The loaded URL ends with the video id as a query parameter.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/friend/266107587a188f73?videoId=" + VIDEO_ID));

        detail.findViewById(R.id.btn_set_ring_preview).performClick();
        PhonePreviewActivity preview = Robolectric.buildActivity(PhonePreviewActivity.class,
                nextStarted(PhonePreviewActivity.class)).setup().get();
        // The call preview streams VIDEO_URL in its own VideoView, and answering finishes the
        // preview.
        assertEquals(VIDEO_URL, shadowOf((android.widget.VideoView) preview.findViewById(R.id.preview_video)).getVideoURIString());
        preview.findViewById(R.id.btn_answer).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void networkErrorLeavesCallShowPagesEmptyWithoutCrash() throws Exception {
        // An error no subscriber handles goes to the thread's uncaught handler, which ends the app on a device.
        final List<Throwable> crashes = new ArrayList<>();
        // Saved so it can be restored in finally; meanwhile any uncaught error on this thread is
        // collected instead of ending the run.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(e);
            }
        });
        StubServer.stopAll();
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            MainActivity main = start(launch);
            findText(main.findViewById(R.id.mytablayout), "来电秀").performClick();
            // With the server down the grid stays empty, so the list is opened directly with a
            // collection parsed from JSON, carrying the id 20010001 that the list requests use.
            DiaColData col = new Gson().fromJson("{\"id\":\"20010001\",\"name\":\"热门来电秀\"}", DiaColData.class);
            DiaResourceListActivity.launch(main, col);
            DiaResourceListActivity list = Robolectric.buildActivity(DiaResourceListActivity.class,
                    nextStarted(DiaResourceListActivity.class)).setup().get();
            idle();
            // The refresh header's "正在刷新..." text is gone, so the failed load has ended the
            // refresh.
            assertEquals(View.GONE, findText(list.findViewById(R.id.refresh_layout), "正在刷新...").getVisibility());
            assertEquals(0, ((RecyclerView) main.findViewById(R.id.rv_col)).getChildCount());
            assertEquals(0, adapterOf((RecyclerView) list.findViewById(R.id.rv_video)).getData().size());
            // The collected errors form the failure message, so a crash shows what was thrown.
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
            StubServer.start();
        }
    }
}
