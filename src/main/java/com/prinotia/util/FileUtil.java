/*
 * Turns a Uri into a file path. A file Uri gives its own path, and a media-documents Uri is
 * resolved by looking up its id in the media store's files table. Any other content Uri is asked
 * directly for its DATA column. queryData performs both content lookups and returns null when no
 * row matches or anything throws.
 */
package com.prinotia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.prinotia.resshare.util.LogUtil;

/**
 * Paths of files that pickers return as Uris.
 */
public class FileUtil {
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final String MEDIA_DOCUMENTS = "com.android.providers.media.documents";

    /**
     * The file path behind a file:// Uri, a media store Uri or a media document Uri ("video:12"),
     * or null when the Uri has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Schemes other than file and content, such as http, have no local path.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        if (MEDIA_DOCUMENTS.equals(uri.getAuthority())) {
            // Document ids look like "video:12"; the text after the colon, 12, is matched against
            // _ID. An id without a colon gives indexOf -1, so substring(0) keeps the whole id.
            String id = DocumentsContract.getDocumentId(uri);
            // The files table holds every media type, so the type prefix is not needed for the
            // lookup.
            return queryData(context, MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns._ID + " = ?",
                    new String[]{id.substring(id.indexOf(':') + 1)});
        }
        // Providers without a DATA column fail the query or return no row, and both give null.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            // Only the first row is read; a cursor with no rows gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "queryData " + uri + " " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
