/*
 * Queries the device's external image store through a LoaderManager and returns every matching
 * row, newest first, as a map from column name to string value. getData reads the loader manager,
 * context and selection options from the map built by MediaSearch, then starts the load. The
 * result reaches the callback later, when the loader finishes. Its loader id differs from the
 * video model's, so a photo search and a video search in the same activity do not replace each
 * other.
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

public class PhotoModelImpl implements InterfaceContract.Model {
    //图像内容加载器
    private static final int IMAGE_LOADER_ID = 1000;

    @Override
    public void getData(@NonNull final Map<String, Object> map, final InterfaceContract.ModelDataCallBack callBack) {

        //从map获取用参数
        LoaderManager loaderManager = (LoaderManager) map.get("lm");
        final Context applicationContext = (Context) map.get("ac");
        // All four keys must be present with these types; a missing isQueryByFormat throws
        // NullPointerException on unboxing.
        final boolean isQueryByFormat = (Boolean) map.get("isQueryByFormat");
        final String[] selections = (String[]) map.get("selections");

        // The order here is the column order of the cursor, which onLoadFinished reads by index.
        final String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DATE_MODIFIED,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.MIME_TYPE,
                MediaStore.Images.ImageColumns.SIZE,
                MediaStore.Images.ImageColumns.TITLE,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.ImageColumns.DESCRIPTION,
                MediaStore.Images.ImageColumns.IS_PRIVATE,
                MediaStore.Images.ImageColumns.LATITUDE,
                MediaStore.Images.ImageColumns.LONGITUDE,
                MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.PICASA_ID
        };

        // A loader with this id is replaced, so every search queries again with its own selections.
        loaderManager.restartLoader(IMAGE_LOADER_ID, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @NonNull
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {

                // Selections {"DCIM","Camera"} give "_data LIKE ? OR _data LIKE ?" with arguments
                // "%DCIM%" and "%Camera%"; by format, {".png"} gives one clause with "%.png".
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

                // Sorts ascending by date added; the results are read from the end, so the newest
                // come first.
                String sortOrder = MediaStore.Images.ImageColumns.DATE_ADDED;
                return new CursorLoader(applicationContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection.toString(), selectionArgs, sortOrder);
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
                // A null cursor is reported as a failure; an empty one gives a success with an
                // empty list.
                if (data == null) {
                    callBack.getDataFailed("查询失败！");
                    return;
                }

                List<Map<String, Object>> list = new ArrayList<>();
                // moveToLast is false for an empty cursor, which skips the loop.
                if (data.moveToLast()) {
                    do {
                        Map<String, Object> dataMap = new HashMap<>();
                        for (int i = 0; i < projection.length; i++) {
                            // Every column is read as a string, numbers included, and a null
                            // column gives a null value.
                            dataMap.put(projection[i], data.getString(i));
                        }
                        list.add(dataMap);
                    } while (data.moveToPrevious());
                }

                callBack.getListDataSuccess(list);
            }

            // Nothing to release here: the list holds copied values, not the cursor.
            @Override
            public void onLoaderReset(@NonNull Loader<Cursor> loader) {
            }
        });
    }
}
