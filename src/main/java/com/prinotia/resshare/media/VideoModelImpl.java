/*
 * Runs the same kind of search as the photo model against the external video store. It builds
 * OR-joined LIKE clauses on the file path, loads them with a CursorLoader, and hands the callback
 * a list of string-valued row maps with the newest first. Parameters come from the map MediaSearch
 * builds, and the callback fires only after the asynchronous load finishes. The loader id here is
 * distinct from the image one, so both kinds of search can be active in one activity.
 */
package com.prinotia.resshare.media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoModelImpl implements InterfaceContract.Model {

    //视频内容加载器
    private static final int VIDEO_LOADER_ID = 1001;

    /**
     * Each finished load calls the callback once, with either a list or a failure message.
     */
    @Override
    public void getData(@NonNull final Map<String, Object> map, final InterfaceContract.ModelDataCallBack callBack) {

        //从map获取用参数
        LoaderManager loaderManager = (LoaderManager) map.get("lm");
        final Context applicationContext = (Context) map.get("ac");
        // Unboxing throws NullPointerException if this key is missing.
        final boolean isQueryByFormat = (Boolean) map.get("isQueryByFormat");
        final String[] selections = (String[]) map.get("selections");

        // Column order matters: row maps are filled by matching each cursor index to this array.
        final String[] projection = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.MIME_TYPE,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.ALBUM,
                MediaStore.Video.VideoColumns.ARTIST,
                MediaStore.Video.VideoColumns.BOOKMARK,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.CATEGORY,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DESCRIPTION,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.IS_PRIVATE,
                MediaStore.Video.VideoColumns.LANGUAGE,
                MediaStore.Video.VideoColumns.LATITUDE,
                MediaStore.Video.VideoColumns.LONGITUDE,
                MediaStore.Video.VideoColumns.MINI_THUMB_MAGIC,
                MediaStore.Video.VideoColumns.RESOLUTION,
                MediaStore.Video.VideoColumns.TAGS
        };

        // A loader with this id is replaced, so every search (e.g. a pull to refresh) queries again.
        loaderManager.restartLoader(VIDEO_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Non-format selections {"Movies"} give "_data LIKE ?" with "%Movies%"; format
                // selections {".mp4",".mkv"} give two clauses joined by OR with "%.mp4" and
                // "%.mkv".
                StringBuilder selection = new StringBuilder();
                // One bound argument per selection, so quotes in a selection need no escaping.
                String[] selectionArgs = new String[selections.length];
                for (int i = 0; i < selections.length; i++) {
                    if (i != 0) {
                        selection.append(" OR ");
                    }

                    if (isQueryByFormat){
                        selection.append(MediaStore.Images.Media.DATA).append(" LIKE ?");
                        selectionArgs[i] = "%" + selections[i];
                    }else {
                        selection.append(MediaStore.Images.Media.DATA).append(" LIKE ?");
                        selectionArgs[i] = "%" + selections[i] + "%";
                    }
                }
                Log.e("Tag",selection.toString());

                // Sorts ascending by date added; the loop below reverses that order.
                String sortOrder = MediaStore.Video.VideoColumns.DATE_ADDED;
                return new CursorLoader(applicationContext, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), selectionArgs, sortOrder);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

                // Only a null cursor counts as a failure; zero matching videos yields an empty
                // list.
                if (data == null) {
                    callBack.getDataFailed("查询失败！");
                    return;
                }

                List<Map<String, Object>> list = new ArrayList<>();
                // Walks from the last row back to the first, so the newest additions lead the
                // list.
                if (data.moveToLast()) {
                    do {
                        Map<String, Object> dataMap = new HashMap<>();
                        for (int i = 0; i < projection.length; i++) {
                            // getString returns numeric columns such as duration and size as text,
                            // and null for an empty column.
                            dataMap.put(projection[i], data.getString(i));
                        }
                        list.add(dataMap);
                    } while (data.moveToPrevious());
                }

                callBack.getListDataSuccess(list);
            }

            // No cursor reference is kept, so a reset needs no cleanup.
            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            }
        });
    }
}
