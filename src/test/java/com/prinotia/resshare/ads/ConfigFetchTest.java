/*
 * Robolectric tests of the app config loader (ConfigMapLoader, read through DialogConfig) and the
 * ad ConfigWrapper against StubServer. Each test sets a server param, fetches, and reads the value
 * back, then stops the server and checks that a fresh fetch or a fresh wrapper still yields the
 * earlier values. Waits use AdsTest.idle in bounded polls. Two more tests check that back-to-back
 * empty ad answers reach the listener once, and that a stopped server reaches an Rx observer as an
 * IOException.
 */
package com.prinotia.resshare.ads;

import android.app.Application;

import com.ixdetro.polymers.ads.ADTool;
import com.ixdetro.polymers.ads.impl.ConfigWrapperImpl;
import com.ixdetro.polymers.ads.wrapper.ConfigWrapper;
import com.prinotia.resshare.DialogConfig;
import com.prinotia.resshare.http.ConfigMapLoader;
import com.prinotia.resshare.http.ServerApi;
import com.prinotia.resshare.res.model.BaseResult;
import com.prinotia.resshare.res.model.CategoryBean;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import server.StubServer;

import static com.prinotia.resshare.ads.AdsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The two config fetchers: values read back after a fetch; the cached config when the server is down. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetchTest {

    @Before
    public void startServer() {
        // Started before every test, because several tests stop it partway through.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    @Test
    public void appConfigIsReadBackAndItsCacheServesWhenTheServerIsDown() {
        Application app = RuntimeEnvironment.getApplication();
        String img = "http://www.site.example/files/ad/dialog2.png";
        StubServer.start().setConfigParam(StubServer.CONFIG_HOST, "ad_dialog_img", img);
        // The raw response must contain the new image link, and DialogConfig must read the same
        // link back.
        assertTrue(fetchAppConfig(app).contains(img));
        assertEquals(img, new DialogConfig(app).getImg());

        StubServer.stopAll();
        String answer = fetchAppConfig(app);
        // With the server stopped, the loader must still call onSuccess with a JSON object holding
        // the same link; an onFailure answer starts with "failure" and fails this check.
        assertTrue(answer, answer.startsWith("{") && answer.contains(img));
        assertEquals(img, new DialogConfig(app).getImg());
    }

    @Test
    public void adConfigIsReadBackAndItsCacheServesWhenTheServerIsDown() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigWrapper config = ADTool.getADTool().getConfigWrapper();
        // The app's own fetch is allowed to answer first, so the later poll waits on the new
        // request.
        for (int i = 0; i < 200 && config.getNativeSort().isEmpty(); i++) {
            idle(); // the fetch the app started
        }
        List<String> order = Arrays.asList("self", "gdt");
        StubServer.start().setConfigParam(StubServer.KV_HOST, "ad_sort_native", "self,gdt");
        config.request(null);
        // Polls until "self,gdt" is parsed into a list of those two names in that order.
        for (int i = 0; i < 200 && !config.getNativeSort().equals(order); i++) {
            idle();
        }
        assertEquals(order, config.getNativeSort());
        assertEquals("1106842365", config.getAppKey("gdt"));
        assertEquals("self_list", config.getListSubKey("self"));

        // the next start, with the server down: the cached answer is replayed
        StubServer.stopAll();
        // A new wrapper passed to init stands for the next start; with the server stopped, its
        // values must come from the cached answer.
        ConfigWrapper restarted = new ConfigWrapperImpl();
        ADTool.getADTool().init(app, restarted, false);
        for (int i = 0; i < 200 && restarted.getNativeSort().isEmpty(); i++) {
            idle();
        }
        assertEquals(order, restarted.getNativeSort());
        // The ksad reward key was not changed in this test, so it being present shows the cache
        // keeps the whole answer, not just the changed param.
        assertEquals("90010001", restarted.getRewardSubKey("ksad"));
    }

    @Test
    public void twoEmptyAdConfigAnswersTellTheListenerOnce() throws Exception {
        final int[] told = new int[1];
        final ConfigWrapper.OnAdConfListener listener = new ConfigWrapper.OnAdConfListener() {
            @Override
            public void onADConf() {
                told[0]++;
            }
        };
        // An anonymous subclass with an instance initializer calls handleSuccess twice in a row
        // from the test thread, before any main-thread work runs.
        new ConfigWrapperImpl() {
            {
                // two fetches answered with an empty body, before the main thread runs
                handleSuccess(listener, "", true);
                handleSuccess(listener, "", true);
            }
        };
        // The sleep and one idle let any posted listener calls run; the count must be 1, not 2.
        Thread.sleep(300);
        idle();
        assertEquals(1, told[0]);
    }

    @Test
    public void serverDownReachesTheObserverAsANetworkError() {
        StubServer.stopAll();
        // test() subscribes a TestObserver, and awaitTerminalEvent waits up to 10 seconds for an
        // error or completion.
        TestObserver<BaseResult<List<CategoryBean>>> observer = ServerApi.getCategory().test();
        observer.awaitTerminalEvent(10, TimeUnit.SECONDS);
        observer.assertError(IOException.class);
    }

    private static String fetchAppConfig(Application app) {
        // Either callback fills this slot; a failure is stored as "failure" plus the message, so
        // it never starts with '{'.
        final String[] answer = new String[1];
        new ConfigMapLoader(app).setDataMapListener(new ConfigMapLoader.DataMapListener() {
            @Override
            public void onSuccess(String response, Map<String, String> dataMap) {
                answer[0] = response;
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                answer[0] = "failure " + error_msg;
            }
        }).request();
        // A null after 200 rounds means neither callback ran.
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            idle();
        }
        return answer[0];
    }
}
