package com.torvibex.squaredroid.features.save;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity;
import com.torvibex.squaredroid.features.settings.AppStatisticsRepository;
import com.torvibex.squaredroid.features.start.ShareReceiverActivity;
import com.torvibex.squaredroid.features.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * Saving as the app reaches it: a photo picked on the start screen, edited, menu Save, the save screen's Save, then
 * the results screen. Test photos: left half red, right half blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaveTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        TestSupport.privacyScreenAnswered();
        TestSupport.storageMounted();
    }

    // ----- shared with SaveRulesTest -----

    static void slide(Activity edit, float value) {
        ((Slider) edit.findViewById(R.id.action_mode_seekbar)).setValue(value);
        TestSupport.idle();
    }

    /** The editor's menu Save: the save screen it opens. */
    static SaveActivity saveScreen(Activity edit) {
        assertTrue(shadowOf(edit).clickMenuItem(R.id.menu_save));
        return (SaveActivity) TestSupport.next(edit);
    }

    /** Picks the format on the save screen's list, as a tap on its row does. */
    static void pickFormat(SaveActivity save, int position) {
        ((Spinner) save.findViewById(R.id.format_spinner)).setSelection(position);
        TestSupport.idle();
    }

    /** Save tapped: the work runs to its end, the done state is held its second, then the results screen opens. */
    static SaveResultsActivity save(SaveActivity save) {
        TestSupport.tap(save, R.id.save_button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SavePresenter.ANIMATION_DONE_DELAY));
        return (SaveResultsActivity) TestSupport.next(save);
    }

    static File folder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SquareDroid");
    }

    /** The last picture saved. */
    static File saved() {
        File last = null;
        for (File file : folder().listFiles()) {
            if (last == null || file.getName().compareTo(last.getName()) > 0) last = file;
        }
        return last;
    }

    static Bitmap decode(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Gives the gallery photo EXIF tags, as a camera writes them. */
    static void exif(Uri photo, int orientation) throws IOException {
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_DATETIME_ORIGINAL, "2021:06:01 10:20:30");
        exif.setAttribute(ExifInterface.TAG_MAKE, "Maker");
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** How often the save screen went to show the interstitial (none loads here, the ads code logs that). */
    static long adShows() {
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.startsWith("Ad hasn't loaded")).count();
    }

    static int savedCount() {
        return new AppStatisticsRepository(SharedPrefsHelper.get()).getSavedFilesCount();
    }

    static CharSequence clipboard() {
        ClipboardManager clipboard = (ClipboardManager) TestSupport.context().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText() : null;
    }

    /** The results list laid out: its rows. */
    static RecyclerView rows(SaveResultsActivity results) {
        RecyclerView list = results.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        TestSupport.idle();
        return list;
    }

    static String label(RecyclerView rows, int row) {
        return ((TextView) rows.getChildAt(row).findViewById(R.id.image_label)).getText().toString();
    }

    static int mark(RecyclerView rows, int row) {
        return shadowOf(((ImageView) rows.getChildAt(row).findViewById(R.id.status_mark)).getDrawable()).getCreatedFromResId();
    }

    /** The row's thumbnail, once Coil has loaded it on its own threads (null after ten seconds). */
    static Drawable thumbnail(RecyclerView rows, int row) throws InterruptedException {
        ImageView image = rows.getChildAt(row).findViewById(R.id.image);
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            TestSupport.idle();
        }
        return image.getDrawable();
    }

    /**
     * The screen made anew from its saved state, as after a turn of the device. (Under Robolectric's native graphics
     * a circular reveal never ends, so a hint that is hidden with one stays visible on the first screen.)
     */
    static SaveResultsActivity again(SaveResultsActivity results) {
        Bundle state = new Bundle();
        results.onSaveInstanceState(state);
        SaveResultsActivity again = Robolectric.buildActivity(SaveResultsActivity.class, results.getIntent()).setup(state).get();
        TestSupport.idle();
        return again;
    }

    static void assertColor(int expected, int actual) {
        int off = Math.max(Math.abs(Color.red(expected) - Color.red(actual)),
                Math.max(Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), off <= 24);
    }

    // ----- job 17: save -----

    @Test
    public void pickedPhotoEditedAndSavedLandsInPicturesAtFullSizeAsEdited() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 1600, 1200);
        exif(photo, ExifInterface.ORIENTATION_NORMAL);
        Activity edit = TestSupport.openInEditor(photo);
        // black background, Portrait canvas, the 1:1 crop, 80 % scale, a quarter turn clockwise
        TestSupport.tap(edit, R.id.bottom_bar_item_background);
        TestSupport.tap(edit, R.id.bottom_bar_item_color);
        TestSupport.tap(edit, R.id.black_color);
        TestSupport.tap(edit, R.id.fab);
        TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
        TestSupport.tap(edit, R.id.bottom_bar_item_portrait);
        TestSupport.tap(edit, R.id.bottom_bar_item_crop);
        ((Spinner) edit.findViewById(R.id.aspect_ratio_spinner)).setSelection(1);
        TestSupport.idle();
        TestSupport.tap(edit, R.id.done);
        TestSupport.tap(edit, R.id.bottom_bar_item_scale);
        slide(edit, 80);
        TestSupport.tap(edit, R.id.fab);
        TestSupport.tap(edit, R.id.bottom_bar_item_rotate);
        slide(edit, 75);
        TestSupport.tap(edit, R.id.fab);

        SaveActivity save = saveScreen(edit);
        assertEquals(0, ((Spinner) save.findViewById(R.id.format_spinner)).getSelectedItemPosition());
        assertEquals(100, ((SeekBar) save.findViewById(R.id.quality_seekbar)).getProgress());
        assertEquals(save.getString(R.string.save_save_photo), ((TextView) save.findViewById(R.id.save_button)).getText().toString());
        TestSupport.tap(save, R.id.save_button);
        // done, held a second, and Back can't leave meanwhile
        assertEquals(View.VISIBLE, save.findViewById(R.id.save_progress_layout).getVisibility());
        assertEquals(save.getString(R.string.done), ((TextView) save.findViewById(R.id.progress_text_single)).getText().toString());
        save.onBackPressed();
        assertFalse(save.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SavePresenter.ANIMATION_DONE_DELAY));
        Activity results = TestSupport.next(save);
        assertTrue(results instanceof SaveResultsActivity);
        assertTrue(save.isFinishing());

        // Pictures/SquareDroid/<time>.jpg, scanned; the photo at full size: its 1200 px square middle on a 4:5 canvas
        File file = saved();
        assertTrue(file.getName(), file.getName().matches("\\d+\\.jpg"));
        assertEquals(Collections.singleton(file.getPath()), ShadowMediaScannerConnection.getSavedPaths());
        Bitmap picture = decode(file);
        assertEquals(1200, picture.getWidth());
        assertEquals(1500, picture.getHeight());
        // scaled to 960 px in the middle, turned: red on top, blue below, black around
        int[][] spots = {{600, 200}, {60, 750}, {1140, 750}, {600, 1300}, {600, 400}, {300, 700}, {600, 1100}, {900, 800}};
        int[] colours = {Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK, Color.RED, Color.RED, Color.BLUE, Color.BLUE};
        for (int i = 0; i < spots.length; i++) assertColor(colours[i], picture.getPixel(spots[i][0], spots[i][1]));
        ExifInterface exif = new ExifInterface(file.getPath());
        assertEquals("2021:06:01 10:20:30", exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        assertEquals("Maker", exif.getAttribute(ExifInterface.TAG_MAKE));

        assertEquals("#squaredroid", clipboard().toString());
        assertEquals(1, savedCount());
        assertEquals(1, adShows());
        assertEquals(1, rows((SaveResultsActivity) results).getAdapter().getItemCount());
    }

    // ----- job 18: results -----

    @Test
    public void resultsListTheSavedPhotoOpenItInAViewerAndLeadOn() throws Exception {
        Activity edit = TestSupport.openInEditor(TestSupport.galleryPicture("photo", 400, 300));
        SaveResultsActivity results = save(saveScreen(edit));
        File file = saved();

        RecyclerView rows = rows(results);
        assertEquals(1, rows.getChildCount());
        assertEquals(results.getString(R.string.bulk_successfully_saved), label(rows, 0));
        assertEquals(R.drawable.ic_success_24, mark(rows, 0));
        assertNotNull("the thumbnail", thumbnail(rows, 0));

        // the row: a chooser, this app's share target left out, to view the picture through the FileProvider
        rows.getChildAt(0).performClick();
        Intent chooser = shadowOf(results.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertArrayEquals(new ComponentName[]{new ComponentName(results, ShareReceiverActivity.class)},
                chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());
        assertEquals("content://com.torvibex.squaredroid.fileprovider/public_pictures/SquareDroid/" + file.getName(),
                view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // what a viewer reads (left open: closing a ParcelFileDescriptor here needs java.io opened to Robolectric)
        InputStream in = results.getContentResolver().openInputStream(view.getData());
        assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());

        // the pro hint for a free user: learn more opens the purchase screen, and the hint is gone for good
        View hint = results.findViewById(R.id.pro_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(results.getString(R.string.pro_save_results_message),
                ((TextView) results.findViewById(R.id.pro_hint_message)).getText().toString());
        TestSupport.tap(results, R.id.pro_hint_learn_more);
        assertEquals(PurchaseProActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, again(results).findViewById(R.id.pro_hint).getVisibility());

        TestSupport.tap(results, R.id.done);
        assertTrue(results.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
