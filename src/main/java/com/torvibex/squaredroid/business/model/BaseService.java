/*
 * Caches one model per Uri. get builds the model through createModel on the first request for that
 * key and returns the same instance after that. Entries are never removed.
 */
package com.torvibex.squaredroid.business.model;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseService<T> {

    private Map<Uri, T> modelMap = new HashMap<>();

    public T get(Uri uri) {
        if (modelMap.containsKey(uri)) return modelMap.get(uri);

        T model = createModel(uri);
        modelMap.put(uri, model);

        return model;
    }

    public abstract T createModel(Uri uri);

}
