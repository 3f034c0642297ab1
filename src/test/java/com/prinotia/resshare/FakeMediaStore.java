/*
 * Registers an in-memory content provider under the media authority so that code under test can
 * insert and query video and image rows through the content resolver. install registers it. file
 * writes a small file on external storage, and addVideo or addImage insert a row for a path. Both
 * take the next value of a shared dateAdded counter, so later rows sort as newer. Before it
 * touches a table, insert or query adds any column named in the values or projection that the
 * table lacks. A query whose Uri ends in a number is narrowed to that row's _id.
 */
package com.prinotia.resshare;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * The device's media store in tests (Robolectric has none): the "media" provider over in-memory
 * tables of videos and images, with a column for every column ever asked or given.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;
    /**
     * Starts at 1000 and grows by one for each added row, videos and images alike, so DATE_ADDED
     * orders every row by when it was added.
     */
    private long dateAdded = 1000;

    public static FakeMediaStore install() {
        // Robolectric creates the provider, which runs onCreate, and attaches it to the authority;
        // the returned instance is the one the resolver calls.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** A video file of a few bytes on external storage. */
    public static String file(String name) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        // Creates folders such as DCIM first so the stream can open the file.
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{0, 0, 0, 8});
        out.close();
        return f.getAbsolutePath();
    }

    /** Adds a video row (newest last) through the content resolver; duration null leaves it unknown. */
    public Uri addVideo(String path, Long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded++);
        // A null Long is stored as SQL NULL, and insert still adds the column.
        values.put(MediaStore.Video.Media.DURATION, duration);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Adds an image row (newest last) through the content resolver. */
    public Uri addImage(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded++);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each installed provider starts with empty
        // tables.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
        return true;
    }

    /** content://media/external/images/... reads the images table, every other media Uri the videos. */
    private static String table(Uri uri) {
        return "images".equals(uri.getPathSegments().get(1)) ? "images" : "video";
    }

    private synchronized void columns(String table, Iterable<String> names) {
        Set<String> have = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        while (c.moveToNext()) {
            have.add(c.getString(1));
        }
        c.close();
        for (String name : names) {
            // add returns false for a name already present or repeated in names, so each column is
            // added once.
            if (have.add(name)) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + name);
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        columns(table(uri), values.keySet());
        long id = db.insert(table(uri), null, values);
        // Tells observers of the collection Uri that it changed, so a cursor or loader watching it
        // can reload.
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        columns(table(uri), java.util.Arrays.asList(projection));
        // A trailing number, as in the Uri that insert returns, replaces any selection the caller
        // gave; for example .../video/media/2 selects the row with _id 2.
        if (uri.getLastPathSegment().matches("\\d+")) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports video/mp4, image Uris included.
        return "video/mp4";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Rows are never removed or changed; delete and update both report zero rows affected.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
