/*
 * Robolectric tests of the share entry points and their result paths, run with StubServer up and
 * with a MainActivity opened before each test and destroyed after it. Each share call is judged by
 * what it leaves behind: an ACTION_CHOOSER intent for ShareType.Other, a toast for every other
 * target. Further tests drive SinaWeiboRespActivity with each result code, WeiBoUtil's init
 * listener before and after a com.sina.weibo package is installed, the QZONE path across a
 * recreated activity, and DownloadShareImageTask with and without an active network.
 */
package com.prinotia.share;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.prinotia.resshare.Const;
import com.prinotia.resshare.R;
import com.prinotia.resshare.ui.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;
import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Application app;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    /**
     * Held in a field so that closeApp tears down whichever activity is current, including the one
     * qzoneResultGoesThroughTheSharingActivity swaps in.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeApp() {
        controller.get().finish();
        controller.destroy();
    }

    @Before
    public void openApp() {
        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Only advances the main looper, with no real sleep, so loops that wait on other threads add
     * their own Thread.sleep.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private String toast() {
        // The idle lets a posted toast appear, and the reset makes the next call see only newer
        // toasts; null means no toast.
        idle();
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void everyEntryReachesEveryTarget() throws Exception {
        File image = new File(app.getCacheDir(), "wallpaper.png");
        // Creates an empty file so that image shares have a real path to attach.
        new FileOutputStream(image).close();
        ShareContentModel model = new ShareContentModel("壁纸", "好看的壁纸", "http://www.site.example/page/share");
        model.setImgFile(image.getPath());
        // A sharing screen initialises Weibo before its first share.
        WeiBoUtil.getInstance().initWeibo(activity);
        // Each ShareType goes through four entry points: 0 text, 1 image, 2 web page, and 3 the
        // generic share with 1 as its third argument.
        for (ShareType type : ShareType.values()) {
            for (int entry = 0; entry < 4; entry++) {
                if (entry == 0) {
                    Share.shareText(activity, type, model);
                } else if (entry == 1) {
                    Share.shareImage(activity, type, model);
                } else if (entry == 2) {
                    Share.shareWebPage(activity, type, model);
                } else {
                    Share.share(activity, type, 1, model);
                }
                String what = type + " entry " + entry;
                if (type == ShareType.Other) {
                    // For Other, the chooser wraps a send intent whose text is the description, a
                    // newline, then the link; the title is not included.
                    Intent chooser = shadowOf(app).getNextStartedActivity();
                    assertEquals(what, Intent.ACTION_CHOOSER, chooser.getAction());
                    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
                    assertEquals(what, "好看的壁纸\nhttp://www.site.example/page/share",
                            send.getStringExtra(Intent.EXTRA_TEXT));
                    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
                    // Only the text entry attaches no stream; the other three attach the image
                    // file's Uri.
                    assertEquals(what, entry == 0 ? null : Uri.fromFile(image), stream);
                } else if (type == ShareType.WX_Session || type == ShareType.WX_Timeline) {
                    assertEquals(what, "本地无微信，无法分享！", toast());
                } else if (type == ShareType.Sina_weibo) {
                    assertEquals(what, app.getString(R.string.sinaweibo_no_installed), toast());
                } else {
                    assertEquals(what, app.getString(R.string.share_fail), toast());
                }
            }
        }
    }

    @Test
    public void weiboResultShowsItsToastAndCloses() {
        WeiBoUtil.getInstance().initWeibo(activity);
        // Indexed by the result code: 0 success, 1 cancel, 2 fail.
        int[] texts = {R.string.share_success_tip1, R.string.share_cancel, R.string.share_fail};
        for (int code = 0; code < 3; code++) {
            // The Weibo client answers through the action the manifest gives the activity.
            Intent result = new Intent("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY").setPackage(app.getPackageName());
            // Resolving through the package manager checks that the manifest routes this action to
            // SinaWeiboRespActivity.
            ComponentName target = result.resolveActivity(app.getPackageManager());
            assertEquals(SinaWeiboRespActivity.class.getName(), target.getClassName());
            result.setComponent(target).putExtra("_weibo_resp_errcode", code);
            // Only create is run, so the toast and finish must already happen in onCreate.
            SinaWeiboRespActivity resp = Robolectric.buildActivity(SinaWeiboRespActivity.class, result).create().get();
            assertEquals(app.getString(texts[code]), toast());
            assertTrue(resp.isFinishing());
        }
    }

    @Test
    public void weiboInitTellsItsListenerWhetherWeiboIsReady() {
        final List<Boolean> results = new ArrayList<Boolean>();
        WeiBoUtil.OnInitListener listener = new WeiBoUtil.OnInitListener() {
            @Override
            public void finish(boolean isSuccess) {
                results.add(isSuccess);
            }
        };
        // The first init runs with no Weibo package and reports false; after installPackage, the
        // second reports true.
        WeiBoUtil.getInstance().initWeibo(activity, listener);
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        WeiBoUtil.getInstance().initWeibo(activity, listener);
        assertEquals("[false, true]", results.toString());
    }

    @Test
    public void qzoneResultGoesThroughTheSharingActivity() {
        ShareContentModel model = new ShareContentModel("壁纸", "好看的壁纸", "http://www.site.example/page/share");
        Share.shareWebPage(activity, ShareType.QZONE, model);
        assertEquals(app.getString(R.string.share_fail), toast());
        // The first activity is torn down and a new one is built without the launch intent; the
        // next toast must come from the new activity, which is checked through the Toast's
        // mContext field by reflection.
        controller.get().finish();
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        Share.shareWebPage(controller.get(), ShareType.QZONE, model);
        assertTrue(ReflectionHelpers.getField(ShadowToast.getLatestToast(), "mContext") == controller.get());
        assertEquals(app.getString(R.string.share_fail), toast());
    }

    @Test
    public void shareImageIsDownloadedBehindTheProgressDialog() throws Exception {
        final File[] shared = new File[1];
        // doShare is overridden to capture the file it receives.
        new DownloadShareImageTask(activity, "http://www.site.example/files/cover/share.png") {
            @Override
            public void doShare(File savePath) {
                shared[0] = savePath;
            }
        }.execute();
        // The progress dialog is already showing when execute returns, before the download ends.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Up to 200 rounds, each 50 ms of looper time plus 25 ms of real sleep for the download
        // thread.
        for (int i = 0; i < 200 && shared[0] == null; i++) {
            idle();
            Thread.sleep(25);
        }
        // The file lands at Const.SHARE.TEMP_SHARE_FILE and is non-empty, the dialog is dismissed,
        // and the server logged the requested path.
        assertEquals(Const.SHARE.TEMP_SHARE_FILE, shared[0].getPath());
        assertTrue(shared[0].length() > 0);
        assertFalse(dialog.isShowing());
        assertTrue(StubServer.start().requests().toString().contains("/files/cover/share.png"));

        shared[0] = null;
        // With no active network, the next download ends in the down_fail toast and never calls
        // doShare.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new DownloadShareImageTask(activity, "http://www.site.example/files/cover/other.png") {
            @Override
            public void doShare(File savePath) {
                shared[0] = savePath;
            }
        }.execute();
        String text = null;
        for (int i = 0; i < 200 && text == null; i++) {
            Thread.sleep(25);
            text = toast();
        }
        assertEquals(app.getString(R.string.down_fail), text);
        assertNull(shared[0]);
    }
}
