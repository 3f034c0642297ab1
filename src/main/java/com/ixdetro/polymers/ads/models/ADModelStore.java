/*
 * Holds one process-wide map of native models by key, every access under the same lock; clear()
 * empties each model's queue before dropping the models.
 */
package com.ixdetro.polymers.ads.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The native models in use, by key; clearing them drops their queued ads.
 */
public class ADModelStore {
    private static final ADModelStore INSTANCE = new ADModelStore();

    private final Map<String, ADNativeModel> mModels = new HashMap<>();

    public static ADModelStore getInstance() {
        return INSTANCE;
    }

    public synchronized ADNativeModel get(String key) {
        return mModels.get(key);
    }

    public synchronized void put(String key, ADNativeModel model) {
        mModels.put(key, model);
    }

    public synchronized void clear() {
        // Each queue is emptied first, so a caller still holding a model finds no old ads in it.
        for (ADNativeModel model : mModels.values()) {
            model.onCleared();
        }
        mModels.clear();
    }
}
