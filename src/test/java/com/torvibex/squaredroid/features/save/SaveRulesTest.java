package com.torvibex.squaredroid.features.save;

import static com.torvibex.squaredroid.features.save.SaveTest.adShows;
import static com.torvibex.squaredroid.features.save.SaveTest.assertColor;
import static com.torvibex.squaredroid.features.save.SaveTest.clipboard;
import static com.torvibex.squaredroid.features.save.SaveTest.decode;
import static com.torvibex.squaredroid.features.save.SaveTest.label;
import static com.torvibex.squaredroid.features.save.SaveTest.save;
import static com.torvibex.squaredroid.features.save.SaveTest.saveScreen;
import static com.torvibex.squaredroid.features.save.SaveTest.saved;
import static com.torvibex.squaredroid.features.save.SaveTest.savedCount;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.business.repository.FileRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The rules saving rests on: formats and quality, failures and the ad, EXIF, the hashtag, the pro effects. Each save
 * goes the app's way (start screen, editor, menu Save, Save). Test photos: left half red, right half blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SaveRulesTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        TestSupport.privacyScreenAnswered();
        TestSupport.storageMounted();
    }

    /** The photo picked on the start screen and saved from the editor as it opens it. */
    private static SaveActivity saveScreenFor(Uri photo) {
        return saveScreen(TestSupport.openInEditor(photo));
    }

    private static String head(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return new String(in.readNBytes(4), StandardCharsets.ISO_8859_1);
        }
    }

    // ----- format and quality -----

    @Test
    public void eachFormatWritesItsKindAtTheQualityChosenAndTheChoiceIsRemembered() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        SaveTest.exif(photo, ExifInterface.ORIENTATION_NORMAL);
        // JPEG at the first start's quality, 100, then at 10: a fraction of the bytes
        save(saveScreenFor(photo));
        long best = saved().length();
        SaveActivity save = saveScreenFor(photo);
        ((SeekBar) save.findViewById(R.id.quality_seekbar)).setProgress(10);
        save(save);
        assertTrue(saved().length() * 2 < best);
        assertEquals("Maker", new ExifInterface(saved().getPath()).getAttribute(ExifInterface.TAG_MAKE));

        String[] extensions = {".jpg", ".png", ".webp"};
        String[] heads = {"\u00FF\u00D8\u00FF", "\u0089PNG", "RIFF"};
        for (int format = 1; format < 3; format++) {
            save = saveScreenFor(photo);
            Spinner formats = save.findViewById(R.id.format_spinner);
            View quality = save.findViewById(R.id.extended_settings_container);
            // the last choice back; the quality shown for JPEG only
            assertEquals(format - 1, formats.getSelectedItemPosition());
            assertEquals(10, ((SeekBar) save.findViewById(R.id.quality_seekbar)).getProgress());
            assertEquals(format == 1 ? View.VISIBLE : View.INVISIBLE, quality.getVisibility());
            SaveTest.pickFormat(save, format);
            assertEquals(View.INVISIBLE, quality.getVisibility());
            save(save);

            File file = saved();
            assertTrue(file.getName(), file.getName().endsWith(extensions[format]));
            assertTrue(head(file).startsWith(heads[format]));
            Bitmap picture = decode(file);
            assertEquals(400, picture.getWidth());
            assertColor(Color.RED, picture.getPixel(100, 200));
            assertColor(Color.BLUE, picture.getPixel(300, 200));
            // EXIF for JPEG only
            assertNull(new ExifInterface(file.getPath()).getAttribute(ExifInterface.TAG_MAKE));
        }
    }

    // ----- failures and the ad -----

    @Test
    public void failedSavesListTheirErrorAndTheAdComesOncePerSavedPhoto() throws Exception {
        Uri photo = TestSupport.picture("photo", 200, 150);

        // storage not mounted: nothing written, the error listed with its mark, nothing to open, counted or copied
        SaveActivity save = saveScreenFor(photo);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SaveResultsActivity results = save(save);
        RecyclerView rows = SaveTest.rows(results);
        assertEquals(1, rows.getChildCount());
        assertTrue(label(rows, 0), label(rows, 0).startsWith("isSaved = false. Can't save bitmap to filePath=" + SaveTest.folder()));
        assertEquals(R.drawable.ic_error_24, SaveTest.mark(rows, 0));
        while (shadowOf(results).getNextStartedActivity() != null) {
            // what the screens before asked for
        }
        rows.getChildAt(0).performClick();
        assertNull(shadowOf(results).getNextStartedActivity());
        assertArrayEquals(new String[0], SaveTest.folder().list());
        assertEquals(0, savedCount());
        assertNull(clipboard());
        assertEquals(1, adShows());
        // the pro hint's reset: gone for good
        TestSupport.tap(results, R.id.pro_hint_reset);
        assertEquals(View.GONE, SaveTest.again(results).findViewById(R.id.pro_hint).getVisibility());

        // the photo gone (a file, so the editor read it in place): the load error listed; no second ad before a photo
        // is saved
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        save = saveScreenFor(photo);
        assertTrue(new File(photo.getPath()).delete());
        rows = SaveTest.rows(save(save));
        assertTrue(label(rows, 0), label(rows, 0).contains(photo.getPath()));
        assertEquals(R.drawable.ic_error_24, SaveTest.mark(rows, 0));
        assertEquals(1, adShows());

        // a gallery photo's local copy gone: saved from the photo itself, and still no second ad
        photo = TestSupport.galleryPicture("gallery", 200, 150);
        save = saveScreenFor(photo);
        assertTrue(new File(FileRepository.get().get(photo).getLocalFilePath()).delete());
        rows = SaveTest.rows(save(save));
        assertEquals(TestSupport.context().getString(R.string.bulk_successfully_saved), label(rows, 0));
        assertColor(Color.RED, decode(saved()).getPixel(50, 100));
        assertEquals(1, savedCount());
        assertEquals(1, adShows());

        // the next photo saved: the ad again
        save(saveScreenFor(photo));
        assertEquals(2, adShows());
    }

    // ----- EXIF -----

    @Test
    public void aTurnedPhotoIsSavedUprightWithoutItsTurnInTheExif() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        SaveTest.exif(photo, ExifInterface.ORIENTATION_ROTATE_90);
        save(saveScreenFor(photo));

        // upright: 300 x 400, red on top, on the square canvas
        Bitmap picture = decode(saved());
        assertEquals(400, picture.getWidth());
        assertEquals(400, picture.getHeight());
        assertColor(Color.RED, picture.getPixel(200, 100));
        assertColor(Color.BLUE, picture.getPixel(200, 300));
        ExifInterface exif = new ExifInterface(saved().getPath());
        assertEquals("Maker", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
    }

    // ----- the hashtag -----

    @Test
    public void theHashtagJoinsTheClipboardOrStaysOutAsTheSaveSettingsSay() throws Exception {
        Context context = TestSupport.context();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        Uri photo = TestSupport.galleryPicture("photo", 200, 150);
        SharedPrefsHelper.get().save(context.getString(R.string.sp_save_overwrite_clipboard), false);

        // not to overwrite: put before the text there, and a text that has it already is kept
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Beach day"));
        save(saveScreenFor(photo));
        assertEquals("#squaredroid Beach day", clipboard().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Beach day #squaredroid"));
        save(saveScreenFor(photo));
        assertEquals("Beach day #squaredroid", clipboard().toString());

        // not to add: the clipboard untouched
        SharedPrefsHelper.get().save(context.getString(R.string.sp_save_hashtag_to_clipboard), false);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "Beach day"));
        save(saveScreenFor(photo));
        assertEquals("Beach day", clipboard().toString());
    }

    // ----- pro effects -----

    @Test
    public void cornersAndShadowAreSavedForAProUserAndZeroedForAFreeOne() throws Exception {
        for (boolean pro : new boolean[]{true, false}) {
            Uri photo = TestSupport.galleryPicture("photo" + pro, 400, 300);
            Activity edit = TestSupport.openInEditor(photo);
            if (pro) TestSupport.storeAnswers((FragmentActivity) edit, "permanent", null);
            TestSupport.tap(edit, R.id.bottom_bar_item_background);
            TestSupport.tap(edit, R.id.bottom_bar_item_color);
            TestSupport.tap(edit, R.id.white_color);
            TestSupport.tap(edit, R.id.fab);
            for (int effect : new int[]{R.id.bottom_bar_item_corners, R.id.bottom_bar_item_shadow}) {
                TestSupport.tap(edit, R.id.bottom_bar_item_effects);
                TestSupport.tap(edit, effect);
                SaveTest.slide(edit, 50);
                TestSupport.tap(edit, R.id.fab);
            }
            SaveActivity save = saveScreen(edit);
            if (pro) TestSupport.storeAnswers(save, "permanent", null);
            save(save);

            // the photo from (0, 50) to (400, 350): its corner round and a shadow above it for pro, square and none free
            Bitmap picture = decode(saved());
            int corner = picture.getPixel(3, 53);
            int above = picture.getPixel(200, 47);
            assertEquals(pro, Color.red(corner) > 200 && Color.green(corner) > 100);
            assertEquals(pro, Color.red(above) < 240);
            // no ad for pro; the free user's save after it is a new session
            assertEquals(pro ? 0 : 1, adShows());
        }
    }
}
