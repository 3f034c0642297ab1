package com.prinotia.resshare;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.live.LwVideoLiveWallpaper;
import com.prinotia.resshare.live.PrefUtil;
import com.prinotia.resshare.res.model.ResourceBean;
import com.prinotia.resshare.ui.activity.DetailActivity;
import com.prinotia.resshare.util.DBUtil;
import com.prinotia.resshare.util.PathUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing: the lists, the banner, the categories and the detail page, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    interface Check {
        boolean done();
    }

    /** Runs the main looper and lets background work go on until the check holds (or 10 s pass). */
    static boolean waitFor(Check check) throws InterruptedException {
        for (int i = 0; i < 200 && !check.done(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return check.done();
    }

    /** Robolectric does not start services on bind: hand FileDownloader its service's binder. */
    static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Class<FileDownloadService.SeparateProcessService> c = FileDownloadService.SeparateProcessService.class;
        Intent i = new Intent(app, c);
        IBinder b = Robolectric.buildService(c, i).create().get().onBind(i);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, c), b);
        // Service and app share this JVM: a second service takes over the app's message receiver.
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        FileDownloader.setup(app);
        ShadowStatFs.registerStats(PathUtils.getLwpDownloadDir(), 1000, 1000, 1000); // free space to download into
    }

    @Test
    public void detailShowsCoverDownloadsSetsWallpaperAndDeletes() throws Exception {
        bindDownloadService();
        final ResourceBean item = ServerApi.getNew(0).blockingFirst().getRes().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.KEY_BEAN, item);
        final DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        final ImageView cover = (ImageView) detail.findViewById(R.id.cover_imgv);
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return cover.getDrawable() instanceof BitmapDrawable;
            }
        }));
        final File file = item.getMp4File();
        assertFalse(file.exists());

        detail.findViewById(R.id.btn_download).performClick();
        assertTrue(waitFor(new Check() {
            public boolean done() {
                return file.length() > 0 && DBUtil.hasItem(item);
            }
        }));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_download).getVisibility());

        detail.findViewById(R.id.btn_set_wallpaper).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, chooser.getAction());
        assertEquals(new ComponentName(detail, LwVideoLiveWallpaper.class),
                chooser.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(file.getAbsolutePath(), PrefUtil.getString(detail, "live_mp4_key", null));

        detail.findViewById(R.id.btn_delete).performClick();
        assertFalse(file.exists());
        assertFalse(DBUtil.hasItem(item));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_download).getVisibility());
    }
}
