/*
 * Runs as a single Robolectric test with native graphics, so drawing the view tree produces real
 * pixels. It launches MainActivity, lets the main looper and background work run for a while,
 * renders the decor view into a PNG and then walks the visible view tree printing its texts. The
 * server is stopped in a finally block, so a failed step still shuts it down.
 */
package com.prinotia.resshare;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinotia.resshare.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): opens the app as the launcher does, against the stand-in server,
 * writes target/screenshots/main.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.prinotia.resshare");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
            // 80 rounds of 50 ms of virtual looper time plus a 50 ms real sleep, about four
            // seconds of each, give network answers from other threads time to arrive and run on
            // the main thread.
            for (int i = 0; i < 80; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            // The bitmap is sized to the laid-out decor view; the view has a size only because
            // setup() made the activity visible.
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File out = new File("target/screenshots/main.png");
            out.getParentFile().mkdirs();
            FileOutputStream os = new FileOutputStream(out);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            System.out.println("screenshot: " + out.getAbsolutePath());
            printTexts(decor);
        } finally {
            StubServer.stopAll();
        }
    }

    /**
     * Depth first: a hidden view ends the walk for its whole subtree, so texts inside a hidden
     * container are skipped, and empty texts are never printed.
     */
    private static void printTexts(View v) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("text: " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
