/*
 * Launches the app through its launcher intent under Robolectric and checks that MainActivity
 * opens with the tab strip and the pager both visible. The StubServer starts once before the class
 * and stops after it. Glide's memory caches are cleared after every test.
 */
package com.prinotia.resshare;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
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

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    /** Glide is a process-wide singleton: its caches must not reach the next test. */
    @After
    public void tearDownGlide() {
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
    }

    @Test
    public void launcherStartsMainActivityWithItsTabStrip() {
        // Resolving the intent through the package manager also checks that the manifest's
        // launcher entry points at MainActivity, not only that the activity can be built.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.prinotia.resshare");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the lifecycle through resume and makes the window visible, which the
        // isShown checks below depend on.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getApplication() instanceof VVApplication);
        View tabs = activity.findViewById(R.id.mytablayout);
        assertTrue(tabs.isShown());
        assertTrue(activity.findViewById(R.id.viewpager).isShown());
        // Finishing and destroying the activity releases it, so it does not carry into the next
        // test.
        controller.get().finish();
        controller.destroy();
    }
}
