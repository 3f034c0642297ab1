/*
 * Tests the quit-on-double-back behaviour, the library's MediaStore queries and image saving, and
 * the HTTP cache interceptor under Robolectric, with a StubServer running for the whole class.
 * Tests that need MainActivity open it through openApp, which records each controller so closeApp
 * can finish and destroy them after the test. The media tests register MediaProvider under
 * MediaStore's authority, so DataBaseUtils and ImageFile read and write a private in-memory images
 * table. The cache test sends one request online and then with no active network, and compares
 * both the answers and the server's request log.
 */
package com.prinotia.resshare;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.ixdetro.libary.model.ImageFile;
import com.ixdetro.libary.util.DataBaseUtils;
import com.ixdetro.libary.util.QuitAppUtils;
import com.prinotia.http.CacheInterceport;
import com.prinotia.resshare.ui.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuitAndLibraryTest {

    /**
     * Set in setUp before each test; the helpers reach the package name, resources and content
     * resolver through it.
     */
    private Application app;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopAll();
    }

    /**
     * Holds every controller that openApp creates during the current test; JUnit builds a new
     * instance for each test, so the list starts empty each time.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private MainActivity openApp() {
        // Uses the same launch intent as the launcher, resolved from the running package name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        started.add(controller);
        return controller.get();
    }

    @After
    public void closeApp() {
        for (ActivityController<MainActivity> c : started) {
            c.get().finish();
            c.destroy();
        }
    }

    /**
     * Runs 50 ms of queued main-looper work so any pending toast is shown, then returns its text
     * and resets the record, so a null result next time means no new toast appeared.
     */
    private String toast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    @Test
    public void backTwiceWithinASecondQuitsTheApp() throws Exception {
        MainActivity main = openApp();
        // Two activities are stacked: the final double press on the top one must also finish the
        // one beneath, which the last assertion checks.
        MainActivity top = openApp();
        String notice = app.getString(R.string.op_pressed_back_quit);
        top.onBackPressed();
        assertEquals(notice, toast());
        // A real 1100 ms sleep puts the next press outside the one-second window, so it counts as
        // a first press again: it shows the notice and does not finish.
        Thread.sleep(1100);
        top.onBackPressed();
        assertEquals(notice, toast());
        assertFalse(top.isFinishing());
        // This press comes straight after the previous one and falls inside the window, so no
        // toast appears and both activities finish.
        top.onBackPressed();
        assertNull(toast());
        assertTrue(top.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void oldQuitHelperShowsItsNoticeThenFinishes() {
        MainActivity main = openApp();
        // quitApp is called twice with the same arguments: the first call shows the given string
        // as a toast, and the second finishes the activity.
        QuitAppUtils.quitApp(main, 1, R.string.op_pressed_back_quit);
        assertEquals(app.getString(R.string.op_pressed_back_quit), toast());
        QuitAppUtils.quitApp(main, 1, R.string.op_pressed_back_quit);
        assertTrue(main.isFinishing());
    }

    /** The device's media store: one images table, as MediaStore's provider keeps it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so each provider instance
         * starts with an empty table and writes nothing to disk.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns follow the MediaStore image columns the library reads; orientation
            // defaults to 0 for rows that do not set it.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                    + " _display_name TEXT, mime_type TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " datetaken INTEGER, orientation INTEGER DEFAULT 0, bucket_display_name TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: every query goes to the single images table, with the caller's
            // projection, selection and sort order passed through.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends the new row id to the caller's uri; addImage parses it back out with
            // ContentUris.parseId.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public void shutdown() {
            // Closing the database discards the in-memory table; each media test calls this at its
            // end.
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Creates an empty file at the path, making parent directories first, then inserts a row with
     * its path, bucket and date_added and returns the new row id.
     */
    private long addImage(File file, String bucket, long added) throws Exception {
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, file.getPath());
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(MediaStore.Images.Media.DATE_ADDED, added);
        return ContentUris.parseId(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v));
    }

    @Test
    public void mediaStoreQueriesAndImageSave() throws Exception {
        // Registering under MediaStore.AUTHORITY sends the app's EXTERNAL_CONTENT_URI calls to
        // this in-memory provider.
        MediaProvider media = Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get();
        File root = Environment.getExternalStorageDirectory();
        File camera = new File(root, "DCIM/Camera");
        addImage(new File(camera, "a.jpg"), "Camera", 1);
        addImage(new File(camera, "b.jpg"), "Camera", 2);
        // A second row for the same b.jpg path with a later date; the album query below still
        // lists b.jpg only once.
        addImage(new File(camera, "b.jpg"), "Camera", 3);
        ContentValues gone = new ContentValues();
        gone.put(MediaStore.Images.Media.DATA, new File(camera, "gone.jpg").getPath());
        gone.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        // This row's file is never created and it has no date, and it must not appear in the album
        // results.
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gone);
        long other = addImage(new File(root, "Download/c.jpg"), "Download", 4);

        List<String> paths = new ArrayList<String>();
        for (ImageFile f : DataBaseUtils.getImageFilesByAlbumName(app, "Camera")) {
            paths.add(f.getPath());
        }
        // Newest first by date added: b.jpg (dates 2 and 3) comes before a.jpg (date 1), and
        // gone.jpg is absent.
        assertEquals(Arrays.asList(new File(camera, "b.jpg").getPath(), new File(camera, "a.jpg").getPath()), paths);
        // Looking the album up by its directory finds the same two files.
        assertEquals(2, DataBaseUtils.getImageFilesByAlbumFile(app, camera).size());
        assertEquals(other, DataBaseUtils.getImageFileIdByPath(app, new File(root, "Download/c.jpg").getPath()));
        assertEquals(new File(camera, "b.jpg").getPath(),
                DataBaseUtils.getLatestAddImageFileByAlbumName(app, "Camera").getPath());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage with available blocks lets saveDest write; registerStats takes the
        // total, free and available block counts in that order.
        ShadowStatFs.registerStats(root, 100, 100, 100);
        byte[] bytes = {1, 2, 3, 4};
        new File(root, "Pictures").mkdirs();
        ImageFile saved = new ImageFile(new File(root, "Pictures").getPath(), "saved.jpg");
        saved.setByte(bytes);
        // On this path saveDest returns 262, the file holds exactly the four bytes, and the saved
        // file gets a row in the media store.
        assertEquals(262, saved.saveDest(app));
        assertArrayEquals(bytes, Files.readAllBytes(saved.getFile().toPath()));
        assertTrue(DataBaseUtils.getImageFileIdByPath(app, saved.getPath()) > 0);

        // No free space: nothing is written.
        ShadowStatFs.registerStats(root, 100, 100, 0);
        // The same kind of save with zero available blocks returns 279.
        ImageFile full = new ImageFile(root.getPath(), "full.jpg");
        full.setByte(bytes);
        assertEquals(279, full.saveDest(app));
        assertFalse(full.getFile().exists());
        // Closes the in-memory table so the next test's provider starts fresh.
        media.shutdown();
    }

    /**
     * Reads date_added from the first row whose _data equals the path; the row must exist, because
     * the result of moveToFirst is not checked.
     */
    private long dateAdded(String path) {
        Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATE_ADDED}, MediaStore.Images.Media.DATA + " = ?", new String[] {path}, null);
        c.moveToFirst();
        long added = c.getLong(0);
        c.close();
        return added;
    }

    @Test
    public void savedImagesAreDatedInSecondsLikeTheMediaStore() throws Exception {
        MediaProvider media = Robolectric.buildContentProvider(MediaProvider.class).create(MediaStore.AUTHORITY).get();
        File root = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(root, 100, 100, 100);
        // Both bounds are in seconds, the unit the check below uses; a value in milliseconds, such
        // as 1,700,000,000,000 against about 1,700,000,000, would lie far above after.
        long before = System.currentTimeMillis() / 1000;
        new File(root, "Pictures").mkdirs();
        ImageFile saved = new ImageFile(new File(root, "Pictures").getPath(), "dated.jpg");
        saved.setByte(new byte[] {1, 2, 3});
        assertEquals(262, saved.saveDest(app));
        File copied = new File(root, "Pictures/copied.jpg");
        new FileOutputStream(copied).close();
        // createContent registers a file that already exists without writing any bytes; both paths
        // must receive a date_added between before and after.
        assertTrue(DataBaseUtils.createContent(app, copied) > 0);
        long after = System.currentTimeMillis() / 1000;
        for (String path : new String[] {saved.getPath(), copied.getPath()}) {
            long added = dateAdded(path);
            assertTrue(path + " added at " + added, added >= before && added <= after);
        }
        media.shutdown();
    }

    @Test
    public void cacheInterceptorAnswersFromTheCacheWhenOffline() throws Exception {
        // A 1 MiB (1,048,576 byte) OkHttp disk cache in the app's cache directory, with
        // CacheInterceport added as an application interceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(new Cache(new File(app.getCacheDir(), "http"), 1024 * 1024))
                .addInterceptor(new CacheInterceport(app))
                .build();
        Request request = new Request.Builder().url("http://www.site.example/category").build();
        String online = client.newCall(request).execute().body().string();
        // This count, taken right after the online call, is the baseline the offline check
        // compares against.
        int served = Collections.frequency(StubServer.start().requests(), "GET www.site.example/category"); // the app's own start may also call the server

        // A null active network makes the connectivity manager report no connection for the
        // offline call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Response offline = client.newCall(request).execute();
        assertEquals(online, offline.body().string());
        // The answer must come from the cache with no network response, and it must match the body
        // fetched online.
        assertNotNull(offline.cacheResponse());
        assertNull(offline.networkResponse());
        // An unchanged count shows that the offline call never reached the server.
        assertEquals(served, Collections.frequency(StubServer.start().requests(), "GET www.site.example/category"));
    }
}
