/*
 * Runs the photo editing screen for one image, either on its own or as one step of a bulk run.
 * start and startForBulk put the source Uri into the Intent, and startForBulk also adds the
 * photo's position and the total. initInjections reads those values back and creates the image
 * picker, the purchase checker and the marketing manager. createPresenter and createView read
 * fields that initInjections sets, so initInjections must run before them.
 */
package com.torvibex.squaredroid.features.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.imagepick.ImagePickerFragment;
import com.torvibex.core.monetization.iap.FreeAndProChecker;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.base.BaseMvpAppActivity;
import com.torvibex.squaredroid.business.marketing.AppMarketingManager;
import com.torvibex.squaredroid.business.marketing.MarketingManager;
import com.torvibex.squaredroid.business.text.ImagePickerTextProviderDelegate;
import com.torvibex.squaredroid.features.AppPurchaseHelper;

public class EditActivity extends BaseMvpAppActivity<EditMvp.Model, EditMvp.View, EditMvp.Presenter> {

    public static final String EXTRA_IMAGE_SETTINGS = "image_settings";

    public static final int REQUEST_BULK_ALL = 123;

    private static final String EXTRA_PHOTO_NUMBER = "photo_number";
    private static final String EXTRA_PHOTO_TOTAL = "photo_total";

    private ImagePicker mImagePicker;
    private FreeAndProChecker mFreeAndProChecker;
    private MarketingManager mMarketingManager;

    private int mPhotoNumber;
    private int mPhotoTotal;

    /**
     * A total above one means bulk mode. A launch through start puts no total in the Intent, so
     * the total falls back to -1 and this returns false; a bulk run with a total of one also
     * counts as a single edit.
     */
    private boolean isFromBulk() {
        return mPhotoTotal > 1;
    }

    public static void start(Context context, Uri uri) {
        final Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("squaredroid_uri", uri);
        context.startActivity(intent);
    }

    /**
     * Starts the screen for a result under REQUEST_BULK_ALL, so the calling activity can pick out
     * this screen's result; index and total end up in the presenter.
     */
    public static void startForBulk(Activity activity, Uri uri, int index, int total) {
        final Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("squaredroid_uri", uri);
        intent.putExtra(EXTRA_PHOTO_NUMBER, index);
        intent.putExtra(EXTRA_PHOTO_TOTAL, total);
        activity.startActivityForResult(intent, REQUEST_BULK_ALL);
    }

    @Override
    public void initInjections() {
        super.initInjections();
        mImagePicker = ImagePickerFragment.newInstance().addTo(this);
        mFreeAndProChecker = (FreeAndProChecker) AppPurchaseHelper.newInstance().addTo(this);
        mMarketingManager = new AppMarketingManager(statisticsRepository);

        // The -1 defaults mark a launch through start, which writes neither extra.
        mPhotoNumber = getIntent().getIntExtra(EXTRA_PHOTO_NUMBER, -1);
        mPhotoTotal = getIntent().getIntExtra(EXTRA_PHOTO_TOTAL, -1);
    }

    @Override
    public EditMvp.Model createModel() {
        // Reads the Uri under the same "squaredroid_uri" key that both start methods write.
        return new SinglePhotoEditModelManager(userSettings, UriUtils.getUriFromIntent(getIntent(), "squaredroid_uri"));
    }

    @Override
    public EditPresenter createPresenter() {
        // The photo number and total pass to the presenter as plain ints, so it also sees -1 for a
        // single-photo launch.
        return new EditPresenter(permissionRequester,
                mImagePicker,
                userSettings,
                new EditTextProviderDelegate(),
                new ImagePickerTextProviderDelegate(),
                model,
                photoAnalytics,
                mFreeAndProChecker,
                mMarketingManager,
                statisticsRepository,
                mPhotoNumber,
                mPhotoTotal
        );
    }

    @Override
    public EditMvp.View createView() {
        // The view gets the bulk flag that isFromBulk works out from the total read in
        // initInjections.
        return new EditView(this, isFromBulk());
    }
}
