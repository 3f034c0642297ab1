/*
 * Collects media query options in a string-keyed map and hands that map to a presenter built
 * around a photo or video model, which runs the query and reports through the callbacks set here.
 * The models read the keys "lm", "ac", "isQueryByFormat" and "selections", so their names and
 * value types must match. Every execute call reuses the same map, so a setter called between
 * searches changes the next one.
 */
package com.prinotia.resshare.media;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;

import java.util.HashMap;
import java.util.Map;

public class MediaSearch {
    private final Map<String, Object> map;
    private InterfaceContract.LoadingCallBack loadingCallBack;
    private InterfaceContract.ErrorCallBack errorCallBack;
    private InterfaceContract.SearchDataCallBack dataCallBack;

    public MediaSearch(FragmentActivity activity) {

        LoaderManager loaderManager = activity.getSupportLoaderManager();
        Map<String, Object> map = new HashMap<>();
        map.put("lm", loaderManager);
        map.put("ac", activity.getApplicationContext());
        map.put("isQueryByFormat", false);
        // The default single empty string becomes the pattern "%%", which matches any non-null
        // path.
        map.put("selections", new String[]{""});
        this.map = map;
    }

    /**
     * Matches each string anywhere in the file path, for example "DCIM".
     */
    public MediaSearch setSelection(String[] selections) {
        map.put("isQueryByFormat", false);
        map.put("selections", selections);
        return this;
    }

    /**
     * Matches each string at the end of the path, for example ".mp4"; a later call to either
     * setter replaces the earlier selections.
     */
    public MediaSearch setSelectionByFormat(String[] selections) {
        map.put("isQueryByFormat", true);
        map.put("selections", selections);
        return this;
    }

    public MediaSearch setLoadingCallback(InterfaceContract.LoadingCallBack loadingCallback) {
        loadingCallBack = loadingCallback;
        return this;
    }

    public MediaSearch setErrorCallback(InterfaceContract.ErrorCallBack errorCallback) {
        errorCallBack = errorCallback;
        return this;
    }

    public MediaSearch setDataCallback(InterfaceContract.SearchDataCallBack dataCallback) {
        dataCallBack = dataCallback;
        return this;
    }

    public void execute(InterfaceContract.Model model) {
        PresenterImpl presenter;

        // Picks the PresenterImpl constructor that matches the callbacks that are set; the data
        // callback is passed even when it is null.
        if (loadingCallBack == null && errorCallBack == null) {
            presenter = new PresenterImpl(model, dataCallBack);
        } else if (loadingCallBack == null) {
            presenter = new PresenterImpl(model, dataCallBack, errorCallBack);
        } else if (errorCallBack == null) {
            presenter = new PresenterImpl(model, dataCallBack, loadingCallBack);
        } else {
            presenter = new PresenterImpl(model, dataCallBack, loadingCallBack, errorCallBack);
        }

        presenter.getData(map);
    }

    public void searchPhotos() {
        execute(new PhotoModelImpl());
    }

    public void searchVideos() {
        execute(new VideoModelImpl());
    }
}
