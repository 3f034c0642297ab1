/*
 * Robolectric tests of the ad flows a user meets, run against StubServer, which the class starts
 * once and stops at the end. Some tests change the server's config params and restore them in
 * finally blocks. Each test launches MainActivity through startMain, which records the controller
 * in STARTED so that closeApp can finish and destroy every launched screen after the test.
 * startWithAdConfig and awaitPopupConfig poll until the app's config fetches have answered. Async
 * results are awaited with bounded idle loops until a callback list or an image drawable fills,
 * then checked through logs, view trees, started intents and recorded callback names.
 */
package com.prinotia.resshare.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.configs.ADOnlineConfig;
import com.ixdetro.polymers.ads.data.ADMetaData;
import com.ixdetro.polymers.ads.models.ADModelProvider;
import com.ixdetro.polymers.ads.models.ADSplashModel;
import com.ixdetro.polymers.ads.tasks.ADAsyncTask;
import com.ixdetro.polymers.ads.tasks.IDoInBackground;
import com.ixdetro.polymers.ads.tasks.IPostExecute;
import com.ixdetro.polymers.ads.tasks.IPublishProgress;
import com.ixdetro.polymers.ads.wrapper.ConfigWrapper;
import com.prinotia.resshare.R;
import com.prinotia.resshare.VVApplication;
import com.prinotia.resshare.ui.activity.MainActivity;
import com.prinotia.resshare.ui.activity.WebActivity;
import com.prinotia.resshare.ui.dialog.AdDialog;
import com.quarivik.adkit.basics.models.ArkVideoCallbacks;
import com.quarivik.adkit.polymers.ksad.ADVideoDataOfKS;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ads a user meets: list ads, the reward video, the splash models and the daily popup. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Each constant is a title and link joined by '|', the same way the test joins the shown title
     * and the opened link; these are the two accepted pairs.
     */
    private static final String SELF1 = "每日精选动态壁纸|http://www.site.example/page/self1.html";
    private static final String SELF2 = "来电秀上新啦|http://www.site.example/page/self2.html";

    /**
     * Static so that closeApp can reach every MainActivity launched during a test, including those
     * launched by the static helpers.
     */
    private static final List<ActivityController<MainActivity>> STARTED = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void clearImages() {
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory(); // images cached by earlier tests would not be fetched here
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    @Test
    public void listAdWalksThePlatformsShowsTheSelfAdAndOpensItsLink() throws Exception {
        final MainActivity activity = startWithAdConfig();
        final FrameLayout row = attachedContainer(activity);
        ImageView cover = new ImageView(activity);
        row.addView(cover);
        // A one-slot array lets the anonymous callback set the flag that the poll below watches.
        final boolean[] done = new boolean[1];
        ADAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Void, ADMetaData>() {
            @Override
            public ADMetaData doInBackground(IPublishProgress<Void> progress, Void... params) {
                // getListNative is called inside doInBackground, and its result is handed to
                // loadSmallNativeView in onPostExecute.
                return ADTool.getADTool().getManager().getListNative(activity);
            }
        }).setPostExecute(new IPostExecute<ADMetaData>() {
            @Override
            public void onPostExecute(ADMetaData ad) {
                done[0] = true;
                ADTool.getADTool().getManager().loadSmallNativeView(activity, row, ad);
            }
        }).start();
        // Waits at most 300 idle rounds; the assertions below run whether or not the callback
        // came.
        for (int i = 0; i < 300 && !done[0]; i++) {
            idle();
        }
        // the SDK stand-ins were asked in the configured order and had no ad
        String log = ShadowLog.getLogsForTag("ADTool").toString();
        // The failure messages for gdt, wskj and ifly must appear in the log in that order.
        assertTrue(log, log.indexOf("gdt广告加载失败") < log.indexOf("wskj广告加载失败"));
        assertTrue(log, log.indexOf("wskj广告加载失败") < log.indexOf("ifly广告加载失败"));
        // The ad view is appended after the existing cover, so the row holds the cover at index 0
        // and the ad at index 1.
        assertEquals(2, row.getChildCount());
        assertSame(cover, row.getChildAt(0));
        View adView = row.getChildAt(1);
        assertEquals("广告", ((TextView) adView.findViewById(R.id.ad_mark)).getText().toString());
        String title = ((TextView) adView.findViewById(R.id.ad_title)).getText().toString();
        ImageView image = (ImageView) adView.findViewById(R.id.ad_img);
        // The image is set after the view is added, so the loop polls until a drawable appears.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(image.getDrawable());
        adView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The title and the opened link must form one pair, so a title from one self ad shown with
        // the other ad's link fails.
        assertTrue(title, Arrays.asList(SELF1, SELF2).contains(title + "|" + opened.getDataString()));

        // with ad_disable_all set, no ad is returned
        ConfigWrapper config = ADTool.getADTool().getConfigWrapper();
        // The value is reset in finally, so a failing assertion does not leave ads disabled for
        // later tests.
        StubServer.start().setConfigParam(StubServer.KV_HOST, "ad_disable_all", "true");
        try {
            // request(null) refetches the ad config with no listener; the loop waits until
            // isDisabled reflects the new value.
            config.request(null);
            for (int i = 0; i < 200 && !config.isDisabled(activity); i++) {
                idle();
            }
            assertNull(ADTool.getADTool().getManager().getListNative(activity));
        } finally {
            StubServer.start().setConfigParam(StubServer.KV_HOST, "ad_disable_all", "false");
        }
    }

    @Test
    public void videosReachKuaishouWhichHasNoAd() {
        MainActivity activity = startWithAdConfig();
        List<String> heard = loadReward(activity);
        // 90010001 is the ksad value in ad_posid_reward, so the reward load fails with that posId
        // and appId 90010.
        assertEquals("[onLoadAdsError 暂无广告, appId=90010, posId=90010001]", heard.toString());

        // the full-screen video hears its failed load too
        heard.clear();
        // The interstitial is rendered directly with the same ids rather than through the video
        // wrapper.
        new ADVideoDataOfKS(activity, "90010").renderInterstitial(videoCallbacks(heard), "90010001");
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            idle();
        }
        assertEquals("[onLoadAdsError 暂无广告, appId=90010, posId=90010001]", heard.toString());

        // no Kuaishou scene configured: the callbacks hear onNoAd at once
        ConfigWrapper config = ADTool.getADTool().getConfigWrapper();
        // An empty JSON object leaves no ksad key, and the loop below waits until getRewardSubKey
        // returns null.
        StubServer.start().setConfigParam(StubServer.KV_HOST, "ad_posid_reward", "{}");
        try {
            config.request(null);
            for (int i = 0; i < 200 && config.getRewardSubKey("ksad") != null; i++) {
                idle();
            }
            // With no key configured, the reward wrapper calls onNoAd rather than reporting a load
            // error.
            assertEquals("[onNoAd]", loadReward(activity).toString());
        } finally {
            StubServer.start().setConfigParam(StubServer.KV_HOST, "ad_posid_reward", "{\"ksad\":\"90010001\"}");
        }
    }

    @Test
    public void selfSplashShowsIntoItsContainerAndAPlatformReportsItsFailure() {
        MainActivity activity = startWithAdConfig();
        FrameLayout container = attachedContainer(activity);
        List<String> heard = new ArrayList<>();
        // The self splash model is built from an ADOnlineConfig keyed self_splash; its events are
        // recorded as "display self" and "clicked self".
        ADSplashModel self = ADModelProvider.get().getSplashModel("self", new ADOnlineConfig("self", "self_splash", 0));
        self.show(activity, container, splashCallBack(heard));
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            idle();
        }
        assertEquals("[display self]", heard.toString());
        // The splash image is the container's first child.
        ImageView image = (ImageView) container.getChildAt(0);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(image.getDrawable());
        // Clicking the container records the click and starts the self1 page.
        container.performClick();
        assertEquals("[display self, clicked self]", heard.toString());
        assertEquals("http://www.site.example/page/self1.html", shadowOf(activity).getNextStartedActivity().getDataString());

        heard.clear();
        // With these keys, the gdt model reports onAdFailed with code 5004, recorded as "failed
        // gdt 5004".
        ADSplashModel gdt = ADModelProvider.get().getSplashModel("gdt", new ADOnlineConfig("1106842365", "8575134060152130", 0));
        gdt.show(activity, attachedContainer(activity), splashCallBack(heard));
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            idle();
        }
        assertEquals("[failed gdt 5004]", heard.toString());
    }

    @Test
    public void popupShowsOnceADayAndItsTapOpensTheNextLink() {
        // Waits until the dialog config is enabled before MainActivity is launched.
        Application app = awaitPopupConfig();
        startMain();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof AdDialog);
        assertTrue(popup.isShowing());
        ImageView image = (ImageView) popup.findViewById(R.id.ivAd);
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            idle();
        }
        assertNotNull(image.getDrawable());

        ((View) image.getParent()).performClick();
        // The click goes to the image's parent; it dismisses the dialog, and the started intent is
        // read from the application's shadow rather than the activity's.
        assertFalse(popup.isShowing());
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.site.example/page/promo1.html", web.getStringExtra("link"));
        // Building WebActivity from that intent checks that the 'link' extra ends up as the URL
        // loaded by the WebView, which is the content root's first child.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.site.example/page/promo1.html", shadowOf(webView).getLastLoadedUrl());

        // a second start the same day shows nothing
        int shown = ShadowDialog.getShownDialogs().size();
        // Counting shown dialogs before and after a second launch shows that no new dialog
        // appeared.
        startMain();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void popupCloseDismissesItWithoutOpeningAnything() {
        Application app = awaitPopupConfig();
        startMain();
        Dialog popup = ShadowDialog.getLatestDialog();
        // Closing through ivClose dismisses the dialog and starts no activity.
        popup.findViewById(R.id.ivClose).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static List<String> loadReward(Activity activity) {
        List<String> heard = new ArrayList<>();
        // Returns whatever callbacks arrived within up to 100 idle rounds; an empty list means
        // none did.
        ADTool.getADTool().getManager().getVideoWrapper().loadReward(activity, videoCallbacks(heard));
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            idle();
        }
        return heard;
    }

    private static ArkVideoCallbacks videoCallbacks(final List<String> heard) {
        // Each callback appends its own name, and onLoadAdsError appends its message too, so tests
        // compare the whole sequence as one string.
        return new ArkVideoCallbacks() {
            @Override
            public void onVideoComplete() {
                heard.add("onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                heard.add("onSkippedVideo");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                heard.add("onRewardVerify");
            }

            @Override
            public void onAdClose() {
                heard.add("onAdClose");
            }

            @Override
            public void onAdShow() {
                heard.add("onAdShow");
            }

            @Override
            public void onLoadAdsError(String adsName) {
                heard.add("onLoadAdsError " + adsName);
            }

            @Override
            public void onNoAd() {
                heard.add("onNoAd");
            }
        };
    }

    private static ADSplashModel.SplashCallBack splashCallBack(final List<String> heard) {
        // Records each event as its word plus the platform; onAdFailed adds the code but not the
        // message.
        return new ADSplashModel.SplashCallBack() {
            @Override
            public void onAdClosed(String platform) {
                heard.add("closed " + platform);
            }

            @Override
            public void onAdFailed(String platform, int code, String msg) {
                heard.add("failed " + platform + " " + code);
            }

            @Override
            public void onAdDisplay(String platform) {
                heard.add("display " + platform);
            }

            @Override
            public void onAdClicked(String platform) {
                heard.add("clicked " + platform);
            }
        };
    }

    /** The launcher screen, once the app's ad config fetch has answered. */
    private static MainActivity startWithAdConfig() {
        // getNativeSort stays empty until the ad config fetch answers, so it serves as the
        // readiness signal, with up to 200 idle rounds allowed.
        MainActivity activity = startMain();
        for (int i = 0; i < 200 && ADTool.getADTool().getConfigWrapper().getNativeSort().isEmpty(); i++) {
            idle();
        }
        return activity;
    }

    /** The app, once its app config fetch has answered (a fresh install has no cached config). */
    private static Application awaitPopupConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // isEnable on the dialog config serves as the signal that the app config has been fetched.
        for (int i = 0; i < 200 && !VVApplication.getDialogConfig(app).isEnable(); i++) {
            idle();
        }
        return app;
    }

    private static MainActivity startMain() {
        // The package manager's launch intent starts MainActivity the way the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinotia.resshare");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        STARTED.add(controller);
        return controller.get();
    }

    @After
    public void closeApp() {
        for (ActivityController<MainActivity> c : STARTED) {
            // Each activity is finished before it is destroyed, and the list is cleared so the
            // next test starts with none.
            c.get().finish();
            c.destroy();
        }
        STARTED.clear();
    }

    /** A row-sized container on the screen, so images get a size to load at. */
    private static FrameLayout attachedContainer(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new ViewGroup.LayoutParams(240, 360));
        return container;
    }

    /** Lets the main thread run for a moment and the background threads work. */
    static void idle() {
        // The 50 ms of looper time runs posted main-thread work, and the real 20 ms sleep lets
        // background threads progress; an interrupt is rethrown as AssertionError so callers need
        // not declare it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
