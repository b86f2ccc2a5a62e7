/*
 * Screen that wires the save feature's MVP parts. It creates the text providers, attaches the
 * image picker and purchase helper fragments, and builds the model, presenter and view. The static
 * start methods pack the photo URIs into the launching Intent under one key, and createModel reads
 * them back from there. The model, settings and statistics objects handed to the presenter come
 * from the base activity or from this class's own fields.
 */
package com.torvibex.squaredroid.features.save;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torvibex.core.business.string.ImagePickerTextProvider;
import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.imagepick.ImagePickerFragment;
import com.torvibex.core.monetization.iap.FreeAndProChecker;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.base.BaseMvpAppActivity;
import com.torvibex.squaredroid.business.marketing.AppMarketingManager;
import com.torvibex.squaredroid.business.text.ImagePickerSaveTextProviderDelegate;
import com.torvibex.squaredroid.business.text.SaveTextProvider;
import com.torvibex.squaredroid.features.AppPurchaseHelper;

import java.util.ArrayList;
import java.util.List;

public class SaveActivity extends BaseMvpAppActivity<SaveMvp.Model, SaveMvp.View, SaveMvp.Presenter> {

    /**
     * The same key is written by start and read in createModel, so both must use this constant.
     */
    private static final String EXTRA_URIS = "uris";

    private SaveTextProvider saveTextProvider;
    private ImagePicker imagePicker;
    private ImagePickerTextProvider imagePickerTextProvider;
    private FreeAndProChecker freeAndProChecker;
    private AppMarketingManager marketingManager;

    @Override
    public void initInjections() {
        super.initInjections();
        saveTextProvider = new SaveTextProviderDelegate();
        // The picker and purchase checker are fragments attached to this activity and kept as
        // their interfaces.
        imagePicker = ImagePickerFragment.newInstance().addTo(this);
        imagePickerTextProvider = new ImagePickerSaveTextProviderDelegate();
        // The fragment returned by addTo is cast to FreeAndProChecker, so AppPurchaseHelper must
        // implement it or this line throws ClassCastException.
        freeAndProChecker = (FreeAndProChecker) AppPurchaseHelper.newInstance().addTo(this);
        marketingManager = new AppMarketingManager(statisticsRepository);
    }

    @Override
    public SaveMvp.Model createModel() {
        // Reads back the URIs that start() put under EXTRA_URIS; a single-photo launch still
        // arrives as a one-element list.
        final List<Uri> uris = UriUtils.getUrisFromIntent(getIntent(), EXTRA_URIS);
        return new BulkPhotoSaveModelManager(uris, userSettings);
    }

    @Override
    public SavePresenter createPresenter() {
        return new SavePresenter(imagePicker,
                imagePickerTextProvider,
                permissionRequester,
                statisticsRepository,
                marketingManager,
                userSettings,
                saveTextProvider,
                model,
                freeAndProChecker,
                photoAnalytics);
    }

    @Override
    public SaveView createView() {
        return new SaveView(this);
    }

    /**
     * Wraps one URI in a list so single and bulk launches share one Intent format.
     */
    public static void start(Activity activity, Uri uri) {
        List<Uri> list = new ArrayList<>();
        list.add(uri);
        start(activity, list);
    }

    public static void start(Activity activity, List<Uri> uris) {
        final Intent intent = new Intent(activity, SaveActivity.class);
        // toArray() yields an Object[], which is stored as the extra that
        // UriUtils.getUrisFromIntent reads back.
        intent.putExtra(EXTRA_URIS, uris.toArray());
        activity.startActivity(intent);
    }
}
