/*
 * Checks the rules behind the editor's modes, mostly without opening a screen. The tests call
 * SquareImageUtil, DrawerFactory drawers, the slider transformers and formatters, ColorType and
 * ColorInfoUtil, the preview view's measuring and SinglePhotoEditModelManager directly. photo()
 * decodes a generated picture and draw() renders a drawer onto a blank bitmap. One test opens the
 * editor itself, to work its crop spinner. Native graphics mode lets the pixel checks read real
 * drawing.
 */
package com.torvibex.squaredroid.features.edit;

import static com.torvibex.squaredroid.features.edit.EditTest.assertColor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.torvibex.core.image.MatchingColors;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.async.callback.LoadBitmapCallback;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.DrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.transform.BidirectionalRotationProgressTransformer;
import com.torvibex.squaredroid.business.model.transform.PercentProgressFormatter;
import com.torvibex.squaredroid.business.model.transform.ProgressToValueFormatter;
import com.torvibex.squaredroid.business.model.transform.RotationProgressFormatter;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.edit.background.drawer.DrawerFactory;
import com.torvibex.squaredroid.features.edit.util.ColorInfoUtil;
import com.torvibex.squaredroid.features.edit.util.SquareImageUtil;
import com.torvibex.squaredroid.features.edit.widget.FixedAspectRatioPictureImageView;
import com.torvibex.squaredroid.features.settings.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The rules the editor's modes rest on: the output canvas per shape, the gradient over it, the slider values, the
 * colour types, the crop ratios and the first settings of a photo.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditRulesTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        TestSupport.privacyScreenAnswered();
    }

    /**
     * Decodes the generated picture file into a Bitmap at its full size.
     */
    private static Bitmap photo(int width, int height) throws Exception {
        try (FileInputStream in = new FileInputStream(TestSupport.picture("photo", width, height).getPath())) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static <S extends DrawerSettings> Bitmap draw(S settings, int width, int height) {
        // A new ARGB_8888 bitmap starts fully transparent, so any pixel left unpainted reads as
        // TRANSPARENT.
        Bitmap canvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The drawer is given no bitmap, empty rects and zero values, so the pixels read
        // afterwards come from its settings alone.
        DrawerFactory.createDrawer(settings).draw(new Canvas(canvas), null, new Rect(), new Rect(), 0, 0, 0);
        return canvas;
    }

    @Test
    public void savedCanvasTakesTheCropsSideAndTheShapesRatioWithThePhotoCentredInIt() throws Exception {
        // 400x300 photo; each table row pairs a crop with the sizes expected in AspectRatio order.
        Bitmap photo = photo(400, 300);
        // crop (none = the whole photo) -> canvas sizes for Square, Portrait, Story, Landscape
        Object[][] cases = {
                {new Rect(), new int[][]{{400, 400}, {400, 500}, {400, 711}, {573, 300}}},
                {new Rect(50, 0, 350, 300), new int[][]{{300, 300}, {300, 375}, {300, 533}, {573, 300}}}};
        // Without a crop the short canvas side is 400: Portrait 400x500 is 4:5, and Story 400x711
        // is 400*16/9, about 711.1, rounded down. With the 300x300 crop the side is 300, giving
        // 375 and 533. Landscape is 573x300 in both cases, since 300*1.91 is 573.
        for (Object[] crop : cases) {
            Rect rect = (Rect) crop[0];
            int[][] sizes = (int[][]) crop[1];
            for (AspectRatio ratio : AspectRatio.values()) {
                Bitmap saved = SquareImageUtil.makeSquareBitmap(photo, 100, rect,
                        DrawerFactory.createDrawer(new ColorDrawerSettings(null, ColorType.BLACK, 0)), 0, 0, 0, ratio);
                // Sizes are indexed by the ratio's ordinal, so the table follows the enum's order.
                int[] size = sizes[ratio.ordinal()];
                assertEquals(ratio + " " + rect, size[0], saved.getWidth());
                assertEquals(ratio + " " + rect, size[1], saved.getHeight());
                // The uncropped photo is 4:3 and the crop is square; each must fit inside the
                // canvas with a black background around it.
                EditTest.assertFits(saved, rect.isEmpty() ? 4 / 3.0 : 1, Color.BLACK);
            }
        }
    }

    @Test
    public void gradientSpansEveryCanvasShapeAtEachTurnWithBlackAndWhiteForUnsetEnds() {
        // Square, tall and wide canvases, each tried at the four right-angle turns.
        for (int[] size : new int[][]{{100, 100}, {80, 200}, {200, 80}}) {
            for (int angle = 0; angle < 360; angle += 90) {
                // unset (transparent) ends: black at the start, white at the end
                Bitmap canvas = draw(new GradientDrawerSettings(null, ColorType.CUSTOM, 0, ColorType.CUSTOM, 0, angle),
                        size[0], size[1]);
                // At 90 and 270 the gradient runs across, at 0 and 180 down, and it is reversed at
                // 90 and 180. At angle 0 on 100x100, the 0.25 sample is pixel (50, 25) with v =
                // round(63.75) = 64; at 180 it is round(191.25) = 191.
                boolean across = angle == 90 || angle == 270;
                boolean reversed = angle == 90 || angle == 180;
                // Samples stop short of the very edges at 2% and 98%.
                for (float at : new float[]{0.02f, 0.25f, 0.75f, 0.98f}) {
                    int x = across ? Math.round(at * size[0]) : size[0] / 2;
                    int y = across ? size[1] / 2 : Math.round(at * size[1]);
                    int v = Math.round(255 * (reversed ? 1 - at : at));
                    assertColor(Color.rgb(v, v, v), canvas.getPixel(x, y));
                }
            }
        }
    }

    @Test
    public void sliderPositionsTurnIntoAnglesAndPercentsAndBack() throws Exception {
        BidirectionalRotationProgressTransformer rotation = new BidirectionalRotationProgressTransformer();
        // Progress 50 is 0°, 25 is 270° and 75 is 90°, while both ends are 180°. One step is 3.6°,
        // so 1 maps to 184° and 99 to 176°.
        int[][] pairs = {{0, 180}, {25, 270}, {50, 0}, {75, 90}, {100, 180}, {1, 184}, {99, 176}};
        for (int[] pair : pairs) {
            assertEquals(pair[1], rotation.progressToValue(pair[0]));
        }
        // Only 1 to 99 round-trip, since 0 and 100 both map to 180°.
        for (int progress = 1; progress < 100; progress++) {
            assertEquals(progress, rotation.valueToProgress(rotation.progressToValue(progress)));
        }
        // An angle of 360 maps back to progress 0, and progress 101, out of range, gives -1.
        assertEquals(0, rotation.valueToProgress(360));
        assertEquals(-1, rotation.progressToValue(101));

        // the formatter travels in the slider's arguments, so it must survive serialisation
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writes the formatter out and reads it back, so the calls below run on the restored copy.
        new ObjectOutputStream(bytes).writeObject(new RotationProgressFormatter());
        ProgressToValueFormatter formatter = (ProgressToValueFormatter)
                new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Angles above 180 are shown as negative: progress 25 is 270°, shown as -90°.
        assertEquals("-90°", formatter.format(25, true));
        assertEquals("90°", formatter.format(75, true));
        assertEquals("180°", formatter.format(0, true));
        // The one-argument call with 270 gives the same text as progress 25, whose angle is 270.
        assertEquals("-90°", formatter.format(270));
        assertEquals("40%", new PercentProgressFormatter().format(40, true));
    }

    @Test
    public void colourTypesResolveFromTheirNamesAndTheirPhotosColours() throws Exception {
        // Names match whatever their case, and an unknown name throws IllegalArgumentException.
        assertEquals(ColorType.AI3, ColorType.fromString("ai3"));
        assertEquals(ColorType.CUSTOM, ColorType.fromString("Custom"));
        assertThrows(IllegalArgumentException.class, () -> ColorType.fromString("purple"));
        // A fresh UserSettings gives the defaults.
        UserSettings defaults = new UserSettings(SharedPrefsHelper.get());
        assertEquals(ColorType.AI1, defaults.getDefaultColorType());
        assertEquals(ColorType.AI1, defaults.getDefaultGradientStartColorType());
        assertEquals(ColorType.AI2, defaults.getDefaultGradientEndColorType());
        // The default background type, upper-cased, must name a DrawerFactory.Type; here it is
        // BLUR.
        assertEquals(DrawerFactory.Type.BLUR, DrawerFactory.Type.valueOf(defaults.getDefaultBackgroundType().toUpperCase()));

        MatchingColors colours = new MatchingColors(photo(400, 300));
        // The expected colours are indexed by ordinal: black, white, the four matching colours,
        // then the custom colour passed in.
        int[] expected = {Color.BLACK, Color.WHITE, colours.getFirstColor(), colours.getSecondColor(),
                colours.getThirdColor(), colours.getFourthColor(), 0xFF123456};
        for (ColorType type : ColorType.values()) {
            assertEquals(type.name(), expected[type.ordinal()], ColorInfoUtil.getColorBasedOnType(type, colours, 0xFF123456));
        }
        // The colour is shown as upper-case hex without its alpha byte, and 0 shows the not-set
        // text.
        assertEquals("#12AB34", ColorInfoUtil.getColorStringFromColor(0xFF12AB34));
        assertEquals(TestSupport.context().getString(R.string.edit_color_not_set), ColorInfoUtil.getColorStringFromColor(0));
        // a colour background left unset is white
        assertColor(Color.WHITE, draw(new ColorDrawerSettings(colours, ColorType.CUSTOM, 0), 10, 10).getPixel(5, 5));
        // a blur background with no photo yet draws nothing
        assertEquals(Color.TRANSPARENT, draw(new BlurDrawerSettings(50), 10, 10).getPixel(5, 5));
    }

    @Test
    public void previewTakesTheLargestCanvasShapeThatFitsItsAreaEitherWay() {
        // A preview built with an empty attribute set, showing a Landscape colour background.
        FixedAspectRatioPictureImageView preview = new FixedAspectRatioPictureImageView(TestSupport.context(),
                Robolectric.buildAttributeSet().build());
        ImageSettingsStore settings = new ImageSettingsStore();
        settings.setCurrentDrawerSettings(new ColorDrawerSettings(null, ColorType.CUSTOM, 0));
        settings.setAspectRatio(AspectRatio.LANDSCAPE);
        preview.setImageSettings(settings);
        // area width, height -> the preview's: Landscape (1.91:1) in a wide area, then in a tall one
        for (int[] size : new int[][]{{1000, 600, 1000, 524}, {600, 1000, 600, 314}}) {
            preview.measure(View.MeasureSpec.makeMeasureSpec(size[0], View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size[1], View.MeasureSpec.EXACTLY));
            assertEquals(size[2], preview.getMeasuredWidth());
            assertEquals(size[3], preview.getMeasuredHeight());
        }
    }

    @Test
    public void everyCropRatioFixesTheCropAndTheSavedOneIsPickedFirst() throws Exception {
        // The saved crop ratio "2" must preselect spinner position 2 when the crop mode opens.
        SharedPrefsHelper.get().save(TestSupport.context().getString(R.string.sp_edit_crop_ratio), "2");
        Activity edit = TestSupport.openInEditor(TestSupport.galleryPicture("photo", 400, 300));
        TestSupport.tap(edit, R.id.bottom_bar_item_crop);
        Spinner spinner = edit.findViewById(R.id.aspect_ratio_spinner);
        CropImageView crop = edit.findViewById(R.id.act_crop_image_view);
        assertEquals(2, spinner.getSelectedItemPosition());

        String[] ratios = edit.getResources().getStringArray(R.array.crop_ratios);
        // Starts at 1, because position 0 does not fix a ratio, as the last check shows.
        for (int i = 1; i < ratios.length; i++) {
            spinner.setSelection(i);
            TestSupport.idle();
            Rect rect = crop.getCropRect();
            // Each entry is "w:h", and the crop rect must match that ratio within 0.01.
            String[] wh = ratios[i].split(":");
            assertEquals(ratios[i], Float.parseFloat(wh[0]) / Float.parseFloat(wh[1]), (float) rect.width() / rect.height(), 0.01);
            // the largest of that shape in the photo
            assertTrue(ratios[i], rect.width() == 400 || rect.height() == 300);
        }
        // Going back to position 0 leaves the crop rect as the last ratio set it.
        Rect last = crop.getCropRect();
        spinner.setSelection(0);
        TestSupport.idle();
        assertEquals(last, crop.getCropRect());
    }

    @Test
    public void gradientStartsAcrossALandscapePhotoAndDownAnyOther() throws Exception {
        // Each row is width, height and the gradient angle expected: 270 for the landscape photo,
        // 0 for the portrait and the square one.
        for (int[] size : new int[][]{{400, 300, 270}, {300, 400, 0}, {300, 300, 0}}) {
            // The size goes into the name, so each photo gets its own file.
            Uri uri = TestSupport.galleryPicture("photo" + size[0] + size[1], size[0], size[1]);
            SinglePhotoEditModelManager model = new SinglePhotoEditModelManager(new UserSettings(SharedPrefsHelper.get()), uri);
            model.load(new LoadBitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, int sampleSize) {
                }

                @Override
                public void onException(Exception exception) {
                    // A load failure fails the test instead of going unnoticed.
                    throw new AssertionError(exception);
                }
            });
            // Lets the load's queued work finish before the angle is read.
            TestSupport.idle();
            assertEquals(size[2], ((GradientDrawerSettings) model.getImageSettings()
                    .getDrawerSettingsByType(DrawerFactory.Type.GRADIENT)).getAngle());
        }
    }
}
