/*
 * Drives the photo editor through Robolectric as a user would: each test opens a generated
 * two-colour photo in the editor, taps bottom-bar modes and sliders, then checks both the
 * per-photo settings store and sampled pixels of the rendered preview. Small helpers wrap the
 * recurring steps (sliding, choosing a colour background, reading the next started activity or the
 * latest dialog's title) and the pixel checks (a per-channel tolerance, a linear grey, and the
 * geometry of a photo fitted on the canvas). Settings are read back from the repository after
 * every action, so each assertion sees the current state rather than a stale copy.
 */
package com.torvibex.squaredroid.features.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.slider.Slider;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;
import com.torvibex.squaredroid.business.repository.FileRepository;
import com.torvibex.squaredroid.business.repository.ImageSettingsRepository;
import com.torvibex.squaredroid.business.repository.PreviewBitmapRepository;
import com.torvibex.squaredroid.features.bulk.BulkListActivity;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity;
import com.torvibex.squaredroid.features.save.SaveActivity;
import com.torvibex.squaredroid.features.settings.UserSettings;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity;
import com.torvibex.squaredroid.features.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;

/**
 * The editor as the app reaches it: a photo picked on the start screen, then each mode from the bottom bar, checked
 * on the pixels of the preview and in the settings the save screen renders from. Test photos: left half red, right
 * half blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditTest {

    /**
     * Named after the test photos' halves so that pixel checks read as which half of the photo is
     * expected at a point.
     */
    private static final int RED = Color.RED;
    private static final int BLUE = Color.BLUE;

    @Before
    public void setUp() {
        // Both calls run before every test, ahead of any activity a test opens.
        TestSupport.runTasksInline();
        TestSupport.privacyScreenAnswered();
    }

    // ----- the way in -----

    /** The start screen's pick button, the storage permission granted, the picker answered with the photo. */
    private static void slide(Activity edit, float value) {
        ((Slider) edit.findViewById(R.id.action_mode_seekbar)).setValue(value);
        // Lets the work queued by the slider change run before the caller reads the store or draws
        // the preview.
        TestSupport.idle();
    }

    /** Background, Color, a swatch, then the floating button closes the mode. */
    private static void colourBackground(Activity edit, int swatch) {
        // Each tap needs the view brought up by the one before it, so this order is required.
        TestSupport.tap(edit, R.id.bottom_bar_item_background);
        TestSupport.tap(edit, R.id.bottom_bar_item_color);
        TestSupport.tap(edit, swatch);
        TestSupport.tap(edit, R.id.fab);
    }

    private static String started(Activity from) {
        // Robolectric hands out each started intent once, so every call reads the next start; a
        // second call after a single start gets null and this line throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String dialogTitle() {
        // Only works for dialogs built on the bottom-dialog layout; any other dialog has no such
        // title view and this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_title)).getText().toString();
    }

    private static ImageSettingsStore store(Uri photo) {
        // Fetched afresh on every call so assertions see the settings as they are after the latest
        // tap.
        return ImageSettingsRepository.get().get(photo);
    }

    /** The preview drawn into a bitmap of its own size, as into its software layer on a device. */
    static Bitmap preview(Activity edit) {
        View view = edit.findViewById(R.id.edit_square_iv);
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void assertColor(int expected, int actual) {
        // Largest difference over the three colour channels, alpha ignored; e.g. expected red
        // (255,0,0) against (245,8,3) gives 10, which passes.
        int off = Math.max(Math.abs(Color.red(expected) - Color.red(actual)),
                Math.max(Math.abs(Color.green(expected) - Color.green(actual)), Math.abs(Color.blue(expected) - Color.blue(actual))));
        // The tolerance of 12 absorbs small shifts from native rendering and filtering.
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), off <= 12);
    }

    private static int grey(float white) {
        // For example grey(0.5) gives round(127.5) = 128, so rgb(128,128,128).
        int v = Math.round(255 * white);
        return Color.rgb(v, v, v);
    }

    /**
     * The photo (of the width:height ratio) fitted and centred on the preview: red at its top left, blue at its bottom
     * right, and the background colour in the bands it leaves.
     */
    static void assertFits(Bitmap preview, double photoRatio, int background) {
        int w = preview.getWidth();
        int h = preview.getHeight();
        // A photo at least as wide as the preview's ratio spans the full width; otherwise it spans
        // the full height.
        boolean fillsWidth = photoRatio >= (double) w / h;
        // For a 720×720 preview and a 4:3 photo: fillsWidth is true, pw = 720, ph = round(720 /
        // 1.333) = 540, left = 0, top = 90.
        int pw = fillsWidth ? w : (int) Math.round(h * photoRatio);
        int ph = fillsWidth ? (int) Math.round(w / photoRatio) : h;
        int left = (w - pw) / 2;
        int top = (h - ph) / 2;
        // Samples sit 4 pixels inside the photo's corners, and the far one 5 in since the last
        // pixel is at pw - 1, keeping them off blended edge pixels.
        assertColor(RED, preview.getPixel(left + 4, top + 4));
        assertColor(BLUE, preview.getPixel(left + pw - 5, top + ph - 5));
        // A band is only checked when it is wider than the 4-pixel offset, so the sample falls
        // inside it; in the 720×720 example only the top band at (360, 86) is checked.
        if (left > 4) assertColor(background, preview.getPixel(left - 4, h / 2));
        if (top > 4) assertColor(background, preview.getPixel(w / 2, top - 4));
    }

    // ----- job 3: pick one photo -----

    @Test
    public void pickedPhotoOpensInTheEditorWithItsCopyPreviewDefaultsAndColours() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);

        // The editor keeps its own copy of the picked photo, resolved through the file repository.
        File copy = new File(FileRepository.get().get(photo).getLocalFilePath());
        assertTrue(copy.exists() && copy.getPath().startsWith(StorageUtilStatic.getAppExternalDataDirectoryPath()));
        Bitmap loaded = PreviewBitmapRepository.get().get(photo).getPreviewBitmap();
        assertEquals(400, loaded.getWidth());
        assertEquals(300, loaded.getHeight());

        ImageSettingsStore settings = store(photo);
        assertTrue(settings.getCurrentDrawerSettings() instanceof BlurDrawerSettings);
        assertEquals(100, ((BlurDrawerSettings) settings.getCurrentDrawerSettings()).getBlurRadiusInPercents());
        assertEquals(AspectRatio.SQUARE, settings.getAspectRatio());
        assertEquals(100, settings.getScaleFactor());
        // The rotation, corner and shadow defaults are checked together through their sum.
        assertEquals(0, settings.getRotationAngle() + settings.getRoundedCorners() + settings.getSoftShadow());
        // The stored palette must equal one computed from the same loaded bitmap.
        assertEquals(new MatchingColors(loaded).getFirstColor(), settings.getMatchingColors().getFirstColor());
        assertEquals(edit.getString(R.string.editing), ((EditActivity) edit).getSupportActionBar().getTitle());

        // the photo on the square canvas, the blurred photo in the bands above and below it
        Bitmap preview = preview(edit);
        assertEquals(preview.getWidth(), preview.getHeight());
        // A quarter of the width lies in the red half and three quarters in the blue half, both on
        // the vertical middle where the 4:3 photo spans the square.
        assertColor(RED, preview.getPixel(preview.getWidth() / 4, preview.getHeight() / 2));
        assertColor(BLUE, preview.getPixel(preview.getWidth() * 3 / 4, preview.getHeight() / 2));
        int band = preview.getPixel(preview.getWidth() / 2, 4);
        // A band pixel with both red and blue above 40 shows the two halves mixed by the blur.
        assertTrue(Color.red(band) > 40 && Color.blue(band) > 40);
    }

    @Test
    public void photoThatCannotBeReadOffersAnotherWayAndLoadsThePhotoPickedThere() throws Exception {
        // The file is never created, so loading fails and the error dialog comes up.
        Activity edit = TestSupport.openInEditor(Uri.fromFile(new File(TestSupport.context().getCacheDir(), "gone.jpg")));

        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.error_message_load_image_title), dialogTitle());
        error.findViewById(R.id.bottomDialog_ok).performClick();
        TestSupport.idle();
        // Accepting the error turns on the alternative way of opening photos, kept in user
        // settings.
        assertTrue(new UserSettings(SharedPrefsHelper.get()).useAlternativeWayToOpenPhotos());

        Uri photo = TestSupport.galleryPicture("photo", 300, 400);
        // The replacement photo arrives through an open-document picker answered on the same
        // editor, which stays open.
        TestSupport.answerPicker(edit, photo, Intent.ACTION_OPEN_DOCUMENT);
        assertTrue(store(photo).isInitialized());
        assertFalse(edit.isFinishing());
        Bitmap preview = preview(edit);
        // The 3:4 photo fills the square's height and is centred, so 20 pixels left of centre is
        // in its red half.
        assertColor(RED, preview.getPixel(preview.getWidth() / 2 - 20, preview.getHeight() / 2));
    }

    // ----- job 7: canvas -----

    @Test
    public void eachCanvasShapesThePreviewAroundASquareAndANonSquarePhoto() throws Exception {
        int[] buttons = {R.id.bottom_bar_item_square, R.id.bottom_bar_item_portrait, R.id.bottom_bar_item_story,
                R.id.bottom_bar_item_landscape};
        // One square and one 4:3 photo, each opened in a fresh editor; the width in the name keeps
        // their Uris apart.
        for (int[] size : new int[][]{{300, 300}, {400, 300}}) {
            Uri photo = TestSupport.galleryPicture("photo" + size[0], size[0], size[1]);
            Activity edit = TestSupport.openInEditor(photo);
            // A black background makes the bands around the photo easy to check.
            colourBackground(edit, R.id.black_color);
            for (int i = 0; i < buttons.length; i++) {
                TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
                TestSupport.tap(edit, buttons[i]);
                // Relies on AspectRatio's declaration order matching the button order: square,
                // portrait, story, landscape.
                AspectRatio ratio = AspectRatio.values()[i];
                assertEquals(ratio, store(photo).getAspectRatio());
                // Finding the canvas item in the bottom bar again shows the mode closed on the
                // pick.
                assertNotNull("the mode closed on the pick", edit.findViewById(R.id.bottom_bar_item_canvas));
                Bitmap preview = preview(edit);
                assertEquals(ratio.getWidthRatio() / ratio.getHeightRatio(), (double) preview.getWidth() / preview.getHeight(), 0.01);
                assertFits(preview, (double) size[0] / size[1], Color.BLACK);
            }
        }
    }

    // ----- job 8: colour background -----

    @Test
    public void colourBackgroundTakesEachSwatchAndACustomColourFromTheWheel() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);
        TestSupport.tap(edit, R.id.bottom_bar_item_background);
        TestSupport.tap(edit, R.id.bottom_bar_item_color);

        MatchingColors colours = store(photo).getMatchingColors();
        // Three parallel arrays: the swatch tapped, the colour it should paint and the colour type
        // it should store.
        int[] swatches = {R.id.black_color, R.id.white_color, R.id.first_color, R.id.second_color, R.id.third_color, R.id.fourth_color};
        int[] expected = {Color.BLACK, Color.WHITE, colours.getFirstColor(), colours.getSecondColor(), colours.getThirdColor(), colours.getFourthColor()};
        ColorType[] types = {ColorType.BLACK, ColorType.WHITE, ColorType.AI1, ColorType.AI2, ColorType.AI3, ColorType.AI4};
        for (int i = 0; i < swatches.length; i++) {
            TestSupport.tap(edit, swatches[i]);
            assertEquals(types[i], ((ColorDrawerSettings) store(photo).getCurrentDrawerSettings()).getColorType());
            // an unset (transparent) colour is drawn white
            assertColor(expected[i] == Color.TRANSPARENT ? Color.WHITE : expected[i], preview(edit).getPixel(300, 4));
        }

        // custom: the wheel, its hex, store and recall
        TestSupport.tap(edit, R.id.user_color);
        AlertDialog wheel = (AlertDialog) ShadowDialog.getLatestDialog();
        ColorPicker picker = wheel.findViewById(R.id.picker);
        TextView hex = wheel.findViewById(R.id.hex);
        View recall = wheel.findViewById(R.id.recall);
        picker.setColor(Color.GREEN);
        assertEquals("#00FF00", hex.getText().toString());
        // Recall is disabled before anything is stored here and, as checked below, again once the
        // wheel shows the stored colour.
        assertFalse(recall.isEnabled());
        wheel.findViewById(R.id.store).performClick();
        assertEquals(Integer.valueOf(Color.GREEN), new UserSettings(SharedPrefsHelper.get()).getStoredColor());
        // A different colour, so recall has something to change back.
        picker.setColor(0xFF224466);
        recall.performClick();
        assertEquals(Color.GREEN, picker.getColor());
        assertEquals("#00FF00", hex.getText().toString());
        assertFalse(recall.isEnabled());
        // The positive button applies the wheel's colour as the background; idling lets it reach
        // the store and preview.
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();

        ColorDrawerSettings custom = (ColorDrawerSettings) store(photo).getCurrentDrawerSettings();
        assertEquals(ColorType.CUSTOM, custom.getColorType());
        assertEquals(Color.GREEN, custom.getColor());
        assertColor(Color.GREEN, preview(edit).getPixel(300, 4));

        // the floating button ends the mode: the bottom bar is back
        TestSupport.tap(edit, R.id.fab);
        // Closing the mode hides the floating button and brings the bottom bar back.
        assertEquals(View.GONE, edit.findViewById(R.id.fab).getVisibility());
        assertNotNull(edit.findViewById(R.id.bottom_bar_item_canvas));
    }

    // ----- job 9: blur -----

    @Test
    public void blurBackgroundSpreadsWithItsStrength() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);
        TestSupport.tap(edit, R.id.bottom_bar_item_background);
        TestSupport.tap(edit, R.id.bottom_bar_item_blur);

        // the band above the photo, left of the red-blue seam: sharp at the least strength, blue seeps in at the most
        slide(edit, 0);
        assertEquals(0, ((BlurDrawerSettings) store(photo).getCurrentDrawerSettings()).getBlurRadiusInPercents());
        Bitmap preview = preview(edit);
        // Eight pixels left of the centre seam, in the band above the photo.
        int x = preview.getWidth() / 2 - 8;
        assertColor(RED, preview.getPixel(x, 4));
        slide(edit, 100);
        assertEquals(100, ((BlurDrawerSettings) store(photo).getCurrentDrawerSettings()).getBlurRadiusInPercents());
        // At full strength blue from the right half blurs across the seam into this pixel.
        assertTrue(Color.blue(preview(edit).getPixel(x, 4)) > 40);
    }

    // ----- job 10: gradient -----

    @Test
    public void gradientBackgroundSpansEachCanvasAndTurns() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 300, 300);
        Activity edit = TestSupport.openInEditor(photo);
        TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
        // A landscape canvas so the 90° gradient has a width to span.
        TestSupport.tap(edit, R.id.bottom_bar_item_landscape);
        TestSupport.tap(edit, R.id.bottom_bar_item_background);
        TestSupport.tap(edit, R.id.bottom_bar_item_gradient);
        TextView angle = edit.findViewById(R.id.angle_degrees);
        assertEquals("0°", angle.getText().toString());
        TestSupport.tap(edit, R.id.action_rotate);
        assertEquals("90°", angle.getText().toString());
        TestSupport.tap(edit, R.id.start_color);
        TestSupport.tap(edit, R.id.black_color);
        TestSupport.tap(edit, R.id.end_color);
        TestSupport.tap(edit, R.id.white_color);
        // the panel is back after each pick and still shows the turn
        assertEquals("90°", ((TextView) edit.findViewById(R.id.angle_degrees)).getText().toString());

        // 90: across the width, from the end colour on the left to the start colour on the right
        Bitmap preview = preview(edit);
        int w = preview.getWidth();
        // Linear from white at the left edge; e.g. with w = 720, grey(1 - 150/720) = grey(0.792),
        // about rgb(202,202,202).
        assertColor(grey(1 - 150f / w), preview.getPixel(150, 4));
        assertColor(Color.BLACK, preview.getPixel(w - 2, preview.getHeight() / 2));

        // Three more quarter turns from 90° reach 360°, which the panel shows as 0°.
        for (int turn = 0; turn < 3; turn++) TestSupport.tap(edit, R.id.action_rotate);
        assertEquals("0°", ((TextView) edit.findViewById(R.id.angle_degrees)).getText().toString());
        // The mode is closed so the canvas can be switched to portrait.
        TestSupport.tap(edit, R.id.fab);
        TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
        TestSupport.tap(edit, R.id.bottom_bar_item_portrait);

        // 0: down the height, start colour at the top, end colour at the bottom
        preview = preview(edit);
        int h = preview.getHeight();
        // Six pixels below the square photo, in the portrait canvas's bottom band; e.g. w = 720, h
        // = 900: y = 900 - 90 + 6 = 816.
        int y = h - (h - preview.getWidth()) / 2 + 6;
        // One pixel from the top, where the gradient starts at black.
        assertColor(Color.BLACK, preview.getPixel(preview.getWidth() / 2, 1));
        // The grey deepens linearly with y; in the example, 816/900 = 0.907 gives
        // rgb(231,231,231).
        assertColor(grey((float) y / h), preview.getPixel(preview.getWidth() / 2, y));
    }

    // ----- job 11: stretched -----

    @Test
    public void stretchedBackgroundSpreadsThePhotoOverTheCanvasAndHidesWhatItIgnores() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);
        TestSupport.tap(edit, R.id.bottom_bar_item_background);
        TestSupport.tap(edit, R.id.bottom_bar_item_stretch);

        assertTrue(store(photo).getCurrentDrawerSettings() instanceof StretchedDrawerSettings);
        // These modes play no part in a stretched background, so their bar items are hidden.
        for (int id : new int[]{R.id.bottom_bar_item_scale, R.id.bottom_bar_item_rotate, R.id.bottom_bar_item_effects}) {
            assertEquals(View.GONE, edit.findViewById(id).getVisibility());
        }
        Bitmap preview = preview(edit);
        int w = preview.getWidth();
        int h = preview.getHeight();
        // The photo covers the whole canvas: red in both left-hand corners and blue in both
        // right-hand ones, six pixels either side of the seam.
        assertColor(RED, preview.getPixel(2, 2));
        assertColor(RED, preview.getPixel(w / 2 - 6, h - 3));
        assertColor(BLUE, preview.getPixel(w / 2 + 6, 2));
        assertColor(BLUE, preview.getPixel(w - 3, h - 3));
    }

    // ----- job 12: scale and rotate -----

    @Test
    public void scaleShrinksAndRotationTurnsThePhotoOnTheCanvas() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);
        // A black background makes space the shrunken photo leaves visible.
        colourBackground(edit, R.id.black_color);
        Bitmap preview = preview(edit);
        int w = preview.getWidth();
        int h = preview.getHeight();
        // At full scale the 4:3 photo spans the width, so an eighth of the way in is red.
        assertColor(RED, preview.getPixel(w / 8, h / 2));

        TestSupport.tap(edit, R.id.bottom_bar_item_scale);
        slide(edit, 50);
        assertEquals(50, store(photo).getScaleFactor());
        preview = preview(edit);
        // At 50 the photo spans only the middle half, from w/4 to 3w/4, so w/8 is now background
        // and just inside w/4 is red.
        assertColor(Color.BLACK, preview.getPixel(w / 8, h / 2));
        assertColor(RED, preview.getPixel(w / 4 + 4, h / 2));
        // Scale is returned to 100 so the rotation check sees the photo at full size.
        slide(edit, 100);
        TestSupport.tap(edit, R.id.fab);

        // 75 on the slider: a quarter turn clockwise, the red half on top
        TestSupport.tap(edit, R.id.bottom_bar_item_rotate);
        slide(edit, 75);
        assertEquals(90, store(photo).getRotationAngle());
        preview = preview(edit);
        // Turned, the photo is 3:4 and fills the height, leaving bands an eighth of the width wide
        // on each side; w/16 falls in the left one.
        assertColor(Color.BLACK, preview.getPixel(w / 16, h / 2));
        assertColor(RED, preview.getPixel(w / 2, h / 8));
        assertColor(BLUE, preview.getPixel(w / 2, h * 7 / 8));
    }

    // ----- job 13: crop -----

    @Test
    public void cropWithARatioFromTheListAppliesOnDone() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);
        colourBackground(edit, R.id.black_color);
        TestSupport.tap(edit, R.id.bottom_bar_item_crop);

        // The normal editor content is hidden while cropping.
        assertEquals(View.GONE, edit.findViewById(R.id.content_layout).getVisibility());
        Spinner ratios = edit.findViewById(R.id.aspect_ratio_spinner);
        assertEquals(edit.getResources().getStringArray(R.array.crop_ratios).length, ratios.getCount());
        // Position 1 of the spinner is the 1:1 ratio.
        assertEquals("1:1", ratios.getItemAtPosition(1));
        ratios.setSelection(1);
        TestSupport.idle();
        // Picking a ratio alone leaves the crop rectangle empty until done is tapped.
        assertEquals(new Rect(), store(photo).getCropRectangle());
        TestSupport.tap(edit, R.id.done);

        // The centred 300×300 square of the 400×300 photo: (400 - 300) / 2 = 50 on each side.
        assertEquals(new Rect(50, 0, 350, 300), store(photo).getCropRectangle());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.content_layout).getVisibility());
        // The crop view, spinner included, is gone after done.
        assertNull(edit.findViewById(R.id.aspect_ratio_spinner));
        // the square middle of the photo fills the square canvas: no bands
        Bitmap preview = preview(edit);
        assertColor(RED, preview.getPixel(2, 2));
        assertColor(BLUE, preview.getPixel(preview.getWidth() - 3, preview.getHeight() - 3));
    }

    // ----- job 14: effects -----

    @Test
    public void proEffectsShowTheHintToAFreeUserAndAreZeroedWhenSaving() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);
        colourBackground(edit, R.id.white_color);
        // Top edge of a 4:3 photo on the square canvas: e.g. (720 - 540) / 2 = 90.
        int top = (preview(edit).getHeight() - preview(edit).getWidth() * 3 / 4) / 2;
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.pro_hint).getVisibility());

        TestSupport.tap(edit, R.id.bottom_bar_item_effects);
        TestSupport.tap(edit, R.id.bottom_bar_item_corners);
        slide(edit, 50);
        assertEquals(50, store(photo).getRoundedCorners());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.pro_hint).getVisibility());
        // With rounded corners the photo's top-left corner pixel shows the white background
        // instead of red.
        assertColor(Color.WHITE, preview(edit).getPixel(4, top + 4));
        TestSupport.tap(edit, R.id.fab);

        TestSupport.tap(edit, R.id.bottom_bar_item_effects);
        TestSupport.tap(edit, R.id.bottom_bar_item_shadow);
        slide(edit, 50);
        assertEquals(50, store(photo).getSoftShadow());
        int shadow = preview(edit).getPixel(preview(edit).getWidth() / 2, top - 6);
        // A shadow darkens the white band just above the photo, bringing red below 200.
        assertTrue(Color.red(shadow) < 200);
        TestSupport.tap(edit, R.id.fab);

        TestSupport.tap(edit, R.id.pro_hint_learn_more);
        // Consumes the purchase start, so it is not read as a later one.
        assertEquals(PurchaseProActivity.class.getName(), started(edit));

        assertTrue(shadowOf(edit).clickMenuItem(R.id.menu_save));
        // Saving as a free user resets both pro effects to zero.
        assertEquals(0, store(photo).getRoundedCorners() + store(photo).getSoftShadow());
        assertColor(RED, preview(edit).getPixel(4, top + 4));
        // With the effects gone the corner is red again and the band above the photo white.
        assertColor(Color.WHITE, preview(edit).getPixel(preview(edit).getWidth() / 2, top - 6));
    }

    // ----- job 15: set as default, done, the floating button -----

    @Test
    public void setAsDefaultInEachSliderModeBecomesTheNextPhotosStart() throws Exception {
        Activity edit = TestSupport.openInEditor(TestSupport.galleryPicture("first", 400, 300));
        // In each row the last number is the slider value; the entries before it are the taps that
        // open the mode.
        int[][] modes = {{R.id.bottom_bar_item_scale, 60}, {R.id.bottom_bar_item_rotate, 75}, {R.id.bottom_bar_item_background, R.id.bottom_bar_item_blur, 30},
                {R.id.bottom_bar_item_effects, R.id.bottom_bar_item_corners, 20}, {R.id.bottom_bar_item_effects, R.id.bottom_bar_item_shadow, 10}};
        for (int[] mode : modes) {
            // Every entry except the slider value is tapped in turn.
            for (int i = 0; i < mode.length - 1; i++) TestSupport.tap(edit, mode[i]);
            assertEquals(View.VISIBLE, edit.findViewById(R.id.fab).getVisibility());
            slide(edit, mode[mode.length - 1]);
            TestSupport.tap(edit, R.id.set_as_default);
            assertNotNull("the mode closed", edit.findViewById(R.id.bottom_bar_item_canvas));
            assertEquals(View.GONE, edit.findViewById(R.id.fab).getVisibility());
        }
        UserSettings defaults = new UserSettings(SharedPrefsHelper.get());
        // Rotation was set at 75 on the slider, which is stored as 90°.
        assertArrayEquals(new int[]{60, 90, 30, 20, 10}, new int[]{defaults.getDefaultScale(), defaults.getDefaultRotationAngle(),
                defaults.getDefaultBlurRadius(), defaults.getDefaultRoundedCorners(), defaults.getDefaultSoftShadow()});

        Uri next = TestSupport.galleryPicture("next", 300, 300);
        TestSupport.openInEditor(next);
        ImageSettingsStore settings = store(next);
        // The next photo opened starts from these defaults rather than the built-in ones.
        assertArrayEquals(new int[]{60, 90, 30, 20, 10}, new int[]{settings.getScaleFactor(), settings.getRotationAngle(),
                ((BlurDrawerSettings) settings.getCurrentDrawerSettings()).getBlurRadiusInPercents(),
                settings.getRoundedCorners(), settings.getSoftShadow()});
    }

    // ----- job 16: menu, back, bulk hint -----

    @Test
    public void menuOpensSaveSettingsAndTheBulkListAndBackAsksBeforeLeaving() throws Exception {
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);

        assertTrue(shadowOf(edit).clickMenuItem(R.id.menu_save));
        // The save screen receives this one photo's Uri under the "uris" extra.
        Intent save = shadowOf(edit).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals(Collections.singletonList(photo), UriUtils.getUrisFromIntent(save, "uris"));
        assertTrue(shadowOf(edit).clickMenuItem(R.id.menu_settings));
        assertEquals(GlobalAppSettingsActivity.class.getName(), started(edit));

        edit.onBackPressed();
        TestSupport.idle();
        // OK on the back dialog keeps the editor open.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_ok).performClick();
        TestSupport.idle();
        assertFalse(edit.isFinishing());

        assertTrue(shadowOf(edit).clickMenuItem(R.id.menu_add));
        assertEquals(BulkListActivity.class.getName(), started(edit));
        // Adding a photo opens the bulk list and closes this editor.
        assertTrue(edit.isFinishing());

        // exit: the start screen on a cleared stack, this photo's copy and settings dropped
        Activity again = TestSupport.openInEditor(photo);
        // The copy's path is read before leaving so the check targets the copy this editor made.
        File copy = new File(FileRepository.get().get(photo).getLocalFilePath());
        again.onBackPressed();
        TestSupport.idle();
        assertEquals(again.getString(R.string.edit_exit_title), dialogTitle());
        // Cancel on the exit dialog leaves the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_cancel).performClick();
        TestSupport.idle();
        assertTrue(again.isFinishing());
        assertEquals(StartActivity.class.getName(), started(again));
        assertFalse(copy.exists());
        // Leaving drops this photo's settings along with its copy.
        assertFalse(store(photo).isInitialized());
    }

    @Test
    public void bulkEditShowsItsHintOnceAndNoSaveOrAdd() throws Exception {
        Activity start = TestSupport.start(StartActivity.class, new Intent(TestSupport.context(), StartActivity.class));
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        // The two numbers are this photo's position and the total, shown in the title as "1 of 2".
        EditActivity.startForBulk(start, photo, 1, 2);
        EditActivity edit = (EditActivity) TestSupport.next(start);

        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.edit_bulk_hint_title), dialogTitle());
        assertEquals(edit.getString(R.string.edit_bulk_photo_number_of_total, 1, 2), edit.getSupportActionBar().getTitle());
        assertNotNull(edit.findViewById(R.id.menu_settings));
        assertNull(edit.findViewById(R.id.menu_save));
        // In bulk mode the menu keeps settings but has no save or add.
        assertNull(edit.findViewById(R.id.menu_add));

        EditActivity.startForBulk(start, photo, 2, 2);
        TestSupport.next(start);
        // Opening the second bulk photo shows no new dialog: the latest one is still the first
        // hint.
        assertEquals(hint, ShadowDialog.getLatestDialog());
    }
}
