package com.torvibex.squaredroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.SkuDetails;
import com.torvibex.core.privacy.CorePrivacySettingsRepository;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.features.AppPurchaseHelper;
import com.torvibex.squaredroid.features.edit.EditActivity;
import com.torvibex.squaredroid.features.start.SplashActivity;
import com.torvibex.squaredroid.features.start.StartActivity;

import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * What the tests share: screens started as Android starts them, background work run to its end,
 * and pictures to pick.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs every AsyncTask on the thread that executes it; idle() then hands its result on.
     */
    public static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As after the first start: the privacy screen was answered.
     */
    public static void privacyScreenAnswered() {
        new CorePrivacySettingsRepository(SharedPrefsHelper.get()).setPrivacyScreenWasShown();
    }

    /**
     * The launcher's start, as Android makes it: SplashActivity, then the start screen it opens.
     */
    public static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(context(), SplashActivity.class);
        return next(start(SplashActivity.class, launcher));
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the activity that from asked for last, as Android would, the intent passed through a Parcel; null when
     * it asked for none.
     */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A JPEG of the size in the app's cache: its left half red, its right half blue.
     */
    public static Uri picture(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, width / 2f, height, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        File file = new File(context().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Answers for the store, which is not here, through the purchase helper's own callbacks: the
     * details of the four products (monthly 1.99, yearly 9.99, yearly at a discount 4.99, lifetime
     * 24.99, in EUR), owned only the one named (none when null), bought before only the yearly one
     * named. The screen's listener hears it once idle() runs.
     */
    public static void storeAnswers(FragmentActivity activity, String owned, String boughtBefore) {
        AppPurchaseHelper helper = (AppPurchaseHelper) activity.getSupportFragmentManager()
                .findFragmentByTag(AppPurchaseHelper.class.getSimpleName());
        String[] skus = {helper.getProMonthlySku(), helper.getProYearlySku(), helper.getProYearlyDiscountSku(), helper.getProLifetimeSku()};
        String[] prices = {"€1.99", "€9.99", "€4.99", "€24.99"};
        for (int i = 0; i < skus.length; i++) {
            helper.onSkuDetailsReceived(skus[i], skuDetails(skus[i], i < 3 ? "subs" : "inapp", prices[i]));
            helper.onPurchaseStatusCheck(skus[i], skus[i].equals(owned));
        }
        helper.onPreviouslyPurchasedStatusCheck(skus[1], skus[1].equals(boughtBefore));
        helper.onPreviouslyPurchasedStatusCheck(skus[2], skus[2].equals(boughtBefore));
    }

    public static SkuDetails skuDetails(String sku, String type, String price) {
        try {
            return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + price
                    + "\",\"price_currency_code\":\"EUR\"}");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From the start screen: the pick button, the picker answered with photo, the editor it opens.
     */
    public static Activity openInEditor(Uri photo) {
        Activity start = start(StartActivity.class, new Intent(context(), StartActivity.class));
        shadowOf(start.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start.findViewById(R.id.pick_photo).performClick();
        idle();
        answerPicker(start, photo, Intent.ACTION_GET_CONTENT);
        Activity edit = next(start);
        assertTrue(edit instanceof EditActivity);
        return edit;
    }

    public static void answerPicker(Activity from, Uri photo, String action) {
        Intent chooser = shadowOf(from).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, picker.getAction());
        assertEquals("image/*", picker.getType());
        shadowOf(from).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        idle();
    }

    /**
     * The test picture as a gallery hands it over: a content uri (one per test, as the repositories outlive a test),
     * its stream served by the content resolver.
     */
    public static Uri galleryPicture(String name, int width, int height) throws IOException {
        File file = new File(picture(name, width, height).getPath());
        Uri uri = new Uri.Builder().scheme("content").authority("media").path(file.getPath()).build();
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    /**
     * External storage as a device has it: mounted, with the public folders (Pictures ...) under its root, where
     * the FileProvider's external-path looks. Robolectric has it removed, with the public folders elsewhere.
     */
    public static void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    public static void tap(Activity activity, int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        assertTrue(view.performClick());
        idle();
    }
}
