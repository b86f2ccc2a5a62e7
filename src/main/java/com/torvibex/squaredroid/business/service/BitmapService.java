/*
 * Provides one shared service that creates empty bitmap models. Callers reach it through get() and
 * ask it for a model by Uri, as AppModelManager does.
 */
package com.torvibex.squaredroid.business.service;

import android.net.Uri;

import com.torvibex.squaredroid.business.model.BaseService;
import com.torvibex.squaredroid.business.model.BitmapModel;

public class BitmapService extends BaseService<BitmapModel> {

    private static BitmapService SERVICE;

    /**
     * Created lazily on first call; synchronized so concurrent first calls still share one
     * instance.
     */
    public static synchronized BitmapService get() {
        if (SERVICE == null) {
            SERVICE = new BitmapService();
        }
        return SERVICE;
    }

    /**
     * The Uri is ignored; each new model starts empty.
     */
    @Override
    public BitmapModel createModel(Uri uri) {
        return new BitmapModel();
    }

}
