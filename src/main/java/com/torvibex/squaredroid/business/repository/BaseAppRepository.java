package com.torvibex.squaredroid.business.repository;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.BaseStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches one store per Uri key. On the first get for a key, the store is built with createModel
 * and then reused. cleanup lets the store release its resources and drops it, so the next get
 * builds a new one.
 */
public abstract class BaseAppRepository<T extends BaseStore> {

    private final Map<Uri, T> modelMap = new HashMap<>();

    /**
     * Keys that are not cached are ignored.
     */
    public void cleanup(Uri key) {
        T model = modelMap.get(key);
        if (null != model) {
            model.cleanup();
            modelMap.remove(key);
        }
    }

    public T get(Uri key) {
        if (modelMap.containsKey(key)) {
            return modelMap.get(key);
        } else {
            T model = createModel(key);
            modelMap.put(key, model);
            return model;
        }
    }

    /**
     * Called only when a key has no cached store.
     */
    public abstract T createModel(Uri key);

}
