/*
 * Reads every video in the media store's external collection, newest added first, asking only for
 * its id and file path. Each row becomes a LocalVideoBean whose cover is the video's own content
 * Uri.
 */
package com.prinotia.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.prinotia.res.model.LocalVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media, read from the media store.
 */
public class DevicePhotos {

    /** Every video the media store knows, newest first; the cover is the video's content address. */
    public static List<LocalVideoBean> getAllVideos(Context context) {
        List<LocalVideoBean> videos = new ArrayList<LocalVideoBean>();
        // The column order fixes the indexes read below: 0 is _ID and 1 is DATA.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA}, null, null,
                MediaStore.Video.Media.DATE_ADDED + " DESC");
        // If query returns null, an empty list comes back.
        if (cursor == null) {
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                LocalVideoBean bean = new LocalVideoBean();
                bean.setPath(cursor.getString(1));
                // The cover is the video's id appended to EXTERNAL_CONTENT_URI, so an image loader
                // can resolve it to a thumbnail.
                bean.setCoverPath(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0)).toString());
                videos.add(bean);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
        return videos;
    }
}
