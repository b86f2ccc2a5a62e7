/*
 * Tests of the bulk list model and of the settings summary. Photos go in through addAll and count
 * as ready once their loading, run inline, is delivered by idling the main looper. Each call of
 * the model's listener raises ready, so the tests compare exact counts. Per-photo settings are
 * read back from ImageSettingsRepository. copy() stands for a settings object the editor returns,
 * which the tests change and pass to setBulkSettings. The tests cover readiness with failing,
 * repeated and removed photos, what the bulk settings carry to each photo, the free reset with
 * keep-three, and the summary text.
 */
package com.torvibex.squaredroid.features.bulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;

import com.torvibex.core.base.StateBundle;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.ImageSettingsToTextTransformer;
import com.torvibex.squaredroid.business.model.drawersettings.BlurDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.GradientDrawerSettings;
import com.torvibex.squaredroid.business.model.drawersettings.StretchedDrawerSettings;
import com.torvibex.squaredroid.business.repository.ImageSettingsRepository;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.settings.UserSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The rules under the bulk list: when its photos count as ready, how one set of settings reaches every photo, keep
 * three, the free user's reset and the settings summary.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkListRulesTest {

    /**
     * JUnit creates a new instance for each test method, so the model and its count start fresh in
     * every test.
     */
    private final BulkListModelManager model = new BulkListModelManager(new UserSettings(SharedPrefsHelper.get()));
    private int ready;

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        model.setListener(() -> ready++);
    }

    private void add(Uri... photos) {
        model.addAll(Arrays.asList(photos));
        // addAll starts the loading; idle delivers its results, so the ready count can be read
        // right after.
        TestSupport.idle();
    }

    private static ImageSettingsStore store(Uri photo) {
        return ImageSettingsRepository.get().get(photo);
    }

    /** A copy of a photo's settings, as the editor hands them back. */
    private static ImageSettingsStore copy(ImageSettingsStore settings) {
        StateBundle state = new StateBundle();
        // The round trip through a StateBundle fills a new object. The tests change this copy, not
        // the photo's own settings, before handing it to setBulkSettings.
        settings.saveState(state);
        ImageSettingsStore copy = new ImageSettingsStore();
        copy.restoreState(state);
        return copy;
    }

    /** A photo of one colour, so its matching colours differ from the red and blue test pictures. */
    private static Uri plain(String name, int colour) throws Exception {
        // 60 by 40 pixels, all of one colour, saved as lossless PNG so compression does not change
        // that colour.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(TestSupport.context().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void photosAreReadyWhenEachHasAnsweredAndPhotosAddedLaterTakeTheBulkSettings() throws Exception {
        Uri a = TestSupport.picture("a", 40, 30);
        // A file that is never written, so this photo fails to load.
        Uri gone = Uri.fromFile(new File(TestSupport.context().getCacheDir(), "gone.jpg"));
        Uri b = TestSupport.picture("b", 30, 40);
        add(a, gone, b);
        // One ready for the three photos added together; the failed photo counts as answered.
        assertEquals("once, the photo that failed counted", 1, ready);
        assertSame("the first photo's settings are the bulk's", store(a), model.getBulkSettings());

        // b is already in the list: it is not added again, yet the list is reported ready once
        // more.
        add(b);
        assertEquals(Arrays.asList(a, gone, b), model.getUris());
        assertEquals(2, ready);

        // The edited copy of b's settings becomes the bulk settings; c, added afterwards, takes on
        // its story ratio and scale 80.
        ImageSettingsStore edited = copy(store(b));
        edited.setAspectRatio(AspectRatio.STORY);
        edited.setScaleFactor(80);
        model.setBulkSettings(edited);
        Uri c = TestSupport.picture("c", 40, 40);
        add(c);
        assertEquals(3, ready);
        assertEquals(AspectRatio.STORY, store(c).getAspectRatio());
        assertEquals(80, store(c).getScaleFactor());

        // Removing with false leaves the count at 3, and removing with true raises it to 4; the
        // remaining photos keep their order.
        model.remove(gone, false);
        assertEquals(3, ready);
        model.remove(a, true);
        assertEquals(4, ready);
        assertEquals(Arrays.asList(b, c), model.getUris());
        // what was removed no longer counts: the next photo alone makes the list ready
        add(TestSupport.picture("d", 40, 30));
        assertEquals(5, ready);
    }

    @Test
    public void theBulkSettingsReachEveryPhotoInTheBulksStyleWithEachPhotosOwnColours() throws Exception {
        Uri red = plain("red", Color.RED);
        Uri green = plain("green", Color.GREEN);
        add(red, green);
        // Green's crop and first matching colour, taken before the bulk settings arrive, to
        // compare with afterwards.
        Rect greenCrop = new Rect(store(green).getCropRectangle());
        int greenFirst = store(green).getMatchingColors().getFirstColor();
        assertNotEquals(store(red).getMatchingColors().getFirstColor(), greenFirst);

        ImageSettingsStore bulk = copy(store(red));
        bulk.setAspectRatio(AspectRatio.LANDSCAPE);
        bulk.setScaleFactor(70);
        bulk.setRotationAngle(45);
        bulk.setRoundedCorners(10);
        bulk.setSoftShadow(20);
        bulk.setCropRectangle(new Rect(1, 2, 3, 4));
        bulk.setCurrentDrawerSettings(new ColorDrawerSettings(bulk.getMatchingColors(), ColorType.AI1, Color.MAGENTA));
        model.setBulkSettings(bulk);
        ImageSettingsStore settings = store(green);
        assertEquals(AspectRatio.LANDSCAPE, settings.getAspectRatio());
        assertEquals(Arrays.asList(70, 45, 10, 20), Arrays.asList(settings.getScaleFactor(), settings.getRotationAngle(),
                settings.getRoundedCorners(), settings.getSoftShadow()));
        // The bulk crop of 1,2,3,4 is not copied.
        assertEquals("the photo keeps its own crop", greenCrop, settings.getCropRectangle());
        // AI1 now resolves to green's own first colour, not red's, while the custom default
        // magenta is carried over as set.
        assertEquals(greenFirst, ((ColorDrawerSettings) settings.getCurrentDrawerSettings()).getColor());
        assertEquals(Color.MAGENTA, ((ColorDrawerSettings) settings.getCurrentDrawerSettings()).getCustomDefaultColor());

        // Start WHITE and end CUSTOM with cyan: the gradient reaches green as white to cyan.
        bulk.setCurrentDrawerSettings(new GradientDrawerSettings(bulk.getMatchingColors(), ColorType.WHITE, 0, ColorType.CUSTOM, Color.CYAN, 0));
        model.setBulkSettings(bulk);
        GradientDrawerSettings gradient = (GradientDrawerSettings) store(green).getCurrentDrawerSettings();
        assertEquals(Arrays.asList(Color.WHITE, Color.CYAN), Arrays.asList(gradient.getStartColor(), gradient.getEndColor()));

        bulk.setCurrentDrawerSettings(new BlurDrawerSettings(35));
        model.setBulkSettings(bulk);
        assertEquals(35, ((BlurDrawerSettings) store(green).getCurrentDrawerSettings()).getBlurRadiusInPercents());

        bulk.setCurrentDrawerSettings(new StretchedDrawerSettings());
        model.setBulkSettings(bulk);
        // Red, whose settings the bulk was copied from, takes on the new style as well.
        assertTrue(store(red).getCurrentDrawerSettings() instanceof StretchedDrawerSettings);
        assertTrue(store(green).getCurrentDrawerSettings() instanceof StretchedDrawerSettings);
    }

    @Test
    public void keepThreeKeepsTheFirstThreeAndTheFreeResetZeroesCornersAndShadowEverywhere() throws Exception {
        Uri[] photos = new Uri[5];
        for (int i = 0; i < photos.length; i++) photos[i] = TestSupport.picture("p" + i, 40, 30);
        add(photos);
        // The bulk comes from the second photo's settings, with corners 30 and shadow 15, so the
        // reset has non-zero values to clear.
        ImageSettingsStore bulk = copy(store(photos[1]));
        bulk.setRoundedCorners(30);
        bulk.setSoftShadow(15);
        model.setBulkSettings(bulk);

        model.resetPremiumEffects();
        // The reset changes the bulk object passed in, not only the photos' stores: both sums must
        // be 0.
        assertEquals(0, bulk.getRoundedCorners() + bulk.getSoftShadow());
        for (Uri photo : photos) assertEquals(0, store(photo).getRoundedCorners() + store(photo).getSoftShadow());

        int before = ready;
        model.shrinkToThree();
        // The first three photos are kept in their order, and the listener is heard at least once.
        // The store of photos[4] is no longer initialized, while that of photos[2] still is.
        assertEquals(Arrays.asList(photos).subList(0, 3), model.getUris());
        assertTrue(ready > before);
        assertFalse(store(photos[4]).isInitialized());
        assertTrue(store(photos[2]).isInitialized());
    }

    @Test
    public void theSummaryNamesTheCanvasTheStyleAndWhatTheStyleUses() throws Exception {
        Uri photo = plain("photo", Color.RED);
        add(photo);
        ImageSettingsStore settings = store(photo);
        ImageSettingsToTextTransformer summary = new ImageSettingsToTextTransformer();
        // Rotation 0, scale 100 and no corners or shadow, as on a newly added photo; the colour
        // and gradient summaries end with these lines.
        String effects = "Rotation: 0°\nScale: 100%\nRounded corners: 0%\nSoft shadow: 0%\n";

        settings.setCurrentDrawerSettings(new ColorDrawerSettings(settings.getMatchingColors(), ColorType.CUSTOM, Color.GREEN));
        // The default canvas is square, and a custom colour is named by its hex value, here
        // Color.GREEN as #00FF00.
        assertEquals("Canvas: Square (1:1)\nStyle: Colour\nColour: Custom #00FF00\n" + effects, summary.getText(settings).toString());
        settings.setCurrentDrawerSettings(new ColorDrawerSettings(settings.getMatchingColors(), ColorType.BLACK, 0));
        // A fixed colour such as black is named, with no hex value.
        assertTrue(summary.getText(settings).toString().contains("\nColour: Black\n"));

        settings.setAspectRatio(AspectRatio.STORY);
        settings.setCurrentDrawerSettings(new GradientDrawerSettings(settings.getMatchingColors(), ColorType.BLACK, 0, ColorType.AI1, 0, 0));
        // AI1 as the gradient end is written as "Photo colour 1".
        assertEquals("Canvas: Story (9:16)\nStyle: Gradient\nGradient start colour: Black\nGradient end colour: Photo colour 1\n" + effects,
                summary.getText(settings).toString());

        settings.setCurrentDrawerSettings(new StretchedDrawerSettings());
        // The stretch summary ends after the style: no effect lines follow.
        assertEquals("Canvas: Story (9:16)\nStyle: Stretch\n", summary.getText(settings).toString());
    }
}
