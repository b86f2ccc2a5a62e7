/*
 * Per-URI cache of store models. get returns the cached model for a URI, or creates one through
 * the subclass's createModel and keeps it. cleanup releases a model and drops it from the cache.
 */
package com.torvibex.squaredroid.business.repository;

import android.net.Uri;

import androidx.annotation.CallSuper;

import com.torvibex.squaredroid.business.model.BaseStore;

import java.util.HashMap;
import java.util.Map;

public abstract class SqdrBaseAppRepository<T extends BaseStore> {

    // ========================================================================
    // Constants & variables
    // ========================================================================

    private final Map<Uri, T> modelMap;

    // ========================================================================
    // Constructors
    // ========================================================================

    public SqdrBaseAppRepository() {
        modelMap = new HashMap<>();
    }

    // ========================================================================
    // Abstract methods
    // ========================================================================

    public abstract T createModel(Uri uri);

    // ========================================================================
    // Class methods
    // ========================================================================

    @CallSuper
    public void cleanup(Uri uri) {
        // Unknown URIs are ignored. A known URI has its model's cleanup run before the entry is
        // removed, so a later get for that URI creates a fresh model.
        T model = modelMap.get(uri);
        if (model != null) {
            model.cleanup();
            modelMap.remove(uri);
        }
    }

    public T get(Uri uri) {
        T model;

        // Example: calling get(a) twice calls createModel(a) only once; after cleanup(a), the next
        // get(a) calls it again.
        if (modelMap.containsKey(uri)) {
            model = modelMap.get(uri);
        } else {
            model = createModel(uri);
            modelMap.put(uri, model);
        }

        return model;
    }
}
