/*
 * Robolectric tests that drive the bulk list through the real screens around it, from the start
 * screen or the editor to the save screen and the purchase screen. Each test reaches the list
 * through follow(), which builds it from the intent its opener recorded and keeps the controller
 * in list. add(), editRow() and back() pause and resume that same controller around the screens
 * they open, so results arrive before the list resumes, as on a device. list must therefore be set
 * by follow() before any of them runs. Assertions read the rows, the summary text and each photo's
 * entries in ImageSettingsRepository and FileRepository.
 */
package com.torvibex.squaredroid.features.bulk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.torvibex.core.monetization.ProAnalytics.WhereFrom;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.core.util.UriUtils;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.business.repository.FileRepository;
import com.torvibex.squaredroid.business.repository.ImageSettingsRepository;
import com.torvibex.squaredroid.features.edit.EditActivity;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity;
import com.torvibex.squaredroid.features.save.SaveActivity;
import com.torvibex.squaredroid.features.save.SaveResultsActivity;
import com.torvibex.squaredroid.features.settings.AppStatisticsRepository;
import com.torvibex.squaredroid.features.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The bulk list as the app reaches it: Bulk edit on the start screen or Add in the editor, photos added with the
 * picker's multiple selection, one row edited in the editor for all, then saved. Legacy graphics but for the save:
 * under native graphics the circular reveals never end, so the loading overlay would stay up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BulkListTest {

    /**
     * Runs before every test, so both TestSupport setups are in place before the first screen is
     * built.
     */
    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        TestSupport.privacyScreenAnswered();
    }

    // ----- the way in and around -----

    /** The list on screen, kept to pause and resume it as Android does around the screens it opens. */
    private ActivityController<BulkListActivity> list;

    /** The bulk list that from asked for, started as Android would. */
    private BulkListActivity follow(Activity from) {
        // Takes the next start recorded on the opener; a null here means the opener started
        // nothing, and the test fails with an exception.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BulkListActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; the controller is kept in
        // list because later helpers pause and resume this exact instance.
        list = Robolectric.buildActivity(BulkListActivity.class, intent).setup();
        // Lets work the list posted during its start run before the test reads its views.
        TestSupport.idle();
        return list.get();
    }

    /** The start screen's Bulk edit button and the list it opens. */
    private BulkListActivity bulkEdit() {
        Activity start = TestSupport.start(StartActivity.class, new Intent(TestSupport.context(), StartActivity.class));
        TestSupport.tap(start, R.id.bulk_edit);
        return follow(start);
    }

    /** The add button, the picker asked for several images and answered with them, as a gallery does. */
    private void add(Activity bulk, Uri... photos) {
        // The add button starts the chooser for a result; the request kept here is the one
        // answer() must hand back for the list to match it.
        TestSupport.tap(bulk, R.id.fab_add);
        Intent chooser = shadowOf(bulk).getNextStartedActivityForResult().intent;
        // The chooser wraps the real picker intent under EXTRA_INTENT, so the action and the
        // multiple-selection flag are read from the inner intent.
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The first uri forms the clip and the rest are appended, so photos must hold at least one
        // uri or indexing fails.
        ClipData clip = ClipData.newRawUri("", photos[0]);
        for (int i = 1; i < photos.length; i++) clip.addItem(new ClipData.Item(photos[i]));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The list is paused before the result arrives, as it would be with the picker in front of
        // it.
        list.pause();
        answer(chooser, Activity.RESULT_OK, picked);
        // Consumes one more recorded start, so later getNextStartedActivity calls see only what
        // the list starts after this add.
        shadowOf(bulk).getNextStartedActivity();
    }

    /** A result handed to the activity under the one that gave it, as Android does: before it resumes. */
    private void answer(Intent request, int resultCode, Intent data) {
        // receiveResult delivers onActivityResult to the activity whose request matches, then the
        // list resumes and the looper moves on a second.
        shadowOf(list.get()).receiveResult(request, resultCode, data);
        list.resume();
        settle();
    }

    /** The progress overlay's delayed hide and its animation, the list's next layout. */
    private static void settle() {
        // Advances the main looper's clock by one second and runs whatever falls due in that
        // window; work delayed by more than that would still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static Uri[] photos(int count) throws Exception {
        Uri[] photos = new Uri[count];
        // Widths fall by 50 per photo at a fixed height of 300, so the photos differ: a count of 3
        // gives 400, 350 and 300 wide.
        for (int i = 0; i < count; i++) photos[i] = TestSupport.galleryPicture("p" + i, 400 - 50 * i, 300);
        return photos;
    }

    private static RecyclerView rows(Activity bulk) {
        return bulk.findViewById(R.id.bulk_edit_rv);
    }

    private static View row(Activity bulk, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // callers read rows only after the list has settled.
        return rows(bulk).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String label(Activity bulk, int position) {
        return ((TextView) row(bulk, position).findViewById(R.id.image_number_label)).getText().toString();
    }

    private static String summary(Activity bulk) {
        return ((TextView) bulk.findViewById(R.id.settings_details)).getText().toString();
    }

    /** A row tapped: the editor in bulk mode, the list paused under it. */
    private EditActivity editRow(Activity bulk, int position) {
        // performClick returns true only when a listener handled the tap. The list is then paused,
        // and the cast fails the test if the row opened anything but the editor.
        assertTrue(row(bulk, position).performClick());
        list.pause();
        return (EditActivity) TestSupport.next(bulk);
    }

    /** Back in the editor: its result handed to the list, which resumes. */
    private void back(Activity bulk, Activity edit) {
        // Back in the editor finishes it with a result instead of showing a prompt; the finishing
        // check below proves it closed.
        edit.onBackPressed();
        TestSupport.idle();
        assertTrue(edit.isFinishing());
        // The request is the one the list recorded when the row opened the editor, paired with the
        // code and data the editor set.
        answer(shadowOf(bulk).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    private static ImageSettingsStore store(Uri photo) {
        // Settings are looked up per uri in the repository singleton, the same object the list and
        // the editor write to.
        return ImageSettingsRepository.get().get(photo);
    }

    private static String started(Activity from) {
        // Throws if nothing was started, so callers use it only where a start is expected.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String dialogTitle() {
        // Reads the title of the dialog shown last, which is the exit prompt in the tests that
        // call it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_title)).getText().toString();
    }

    // ----- job 4: the ways in -----

    @Test
    public void bulkEditOpensAnEmptyListAndAddLoadsSeveralPickedPhotos() throws Exception {
        // A fresh list from the start screen, before any photo is added.
        Activity bulk = bulkEdit();
        assertEquals(bulk.getString(R.string.bulk_edit), ((BulkListActivity) bulk).getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.INVISIBLE, bulk.findViewById(R.id.settings_details_container).getVisibility());
        // menu_save is looked up as a view; null means the save item is not shown.
        assertNull("nothing to save", bulk.findViewById(R.id.menu_save));

        // Three photos, 400, 350 and 300 wide by 300 high.
        Uri[] photos = photos(3);
        add(bulk, photos);
        assertEquals(View.GONE, bulk.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.settings_details_container).getVisibility());
        // Not VISIBLE covers both GONE and INVISIBLE, either of which means the loading overlay
        // was hidden once the second passed.
        assertNotEquals(View.VISIBLE, bulk.findViewById(R.id.progress_layout).getVisibility());
        assertNotNull(bulk.findViewById(R.id.menu_save));
        assertEquals(3, rows(bulk).getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(bulk.getString(R.string.photo_number, i + 1), label(bulk, i));
            // Each added photo gets initialised settings and a local copy on disk, read back
            // through its uri.
            assertTrue(store(photos[i]).isInitialized());
            assertTrue(new File(FileRepository.get().get(photos[i]).getLocalFilePath()).exists());
        }
        // The summary lists the settings a new photo starts with, one line each, every line ending
        // in a newline.
        assertEquals("Canvas: Square (1:1)\nStyle: Blur\nBlur strength: 100%\nRotation: 0°\nScale: 100%\n"
                + "Rounded corners: 0%\nSoft shadow: 0%\n", summary(bulk));
        // Three photos leave the pro hint hidden; the fourth-photo test shows it appearing at
        // four.
        assertEquals(View.INVISIBLE, bulk.findViewById(R.id.pro_bulk_hint).getVisibility());
    }

    /**
     * Add in the editor brings its photo and settings; a list of one photo still opens the editor in bulk mode for
     * Back: it hands the settings back to the list, with no exit prompt (EditPresenter's photoTotal >= 1).
     */
    @Test
    public void addInTheEditorOpensTheListWithItsPhotoAndBackFromItsRowReturnsTheSettings() throws Exception {
        // Story is set in the editor before Add, so the summary can prove the list took this
        // photo's settings and not the defaults.
        Uri photo = TestSupport.galleryPicture("photo", 400, 300);
        Activity edit = TestSupport.openInEditor(photo);
        TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
        TestSupport.tap(edit, R.id.bottom_bar_item_story);
        assertTrue(shadowOf(edit).clickMenuItem(R.id.menu_add));
        Activity bulk = follow(edit);

        assertEquals(1, rows(bulk).getAdapter().getItemCount());
        // Only the first line is checked; the Story canvas has come over from the editor.
        assertTrue(summary(bulk).startsWith("Canvas: Story (9:16)\n"));

        EditActivity again = editRow(bulk, 0);
        TestSupport.tap(again, R.id.bottom_bar_item_canvas);
        TestSupport.tap(again, R.id.bottom_bar_item_landscape);
        // Dialogs already shown are counted first, so the check after Back sees only new ones.
        int dialogs = ShadowDialog.getShownDialogs().size();
        back(bulk, again);
        assertEquals("no exit prompt", dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertTrue(summary(bulk).startsWith("Canvas: Landscape (1.91:1)\n"));
        // The change reaches the photo's own store, not just the summary text.
        assertEquals(AspectRatio.LANDSCAPE, store(photo).getAspectRatio());
    }

    // ----- job 19: the bulk list -----

    @Test
    public void theSettingsMadeOnOneRowApplyToEveryPhotoAndTheSummary() throws Exception {
        Activity bulk = bulkEdit();
        Uri[] photos = photos(3);
        add(bulk, photos);

        // Opening the second row sets the title from its 1-based number and the total, here 2 of
        // 3.
        EditActivity edit = editRow(bulk, 1);
        assertEquals(edit.getString(R.string.edit_bulk_photo_number_of_total, 2, 3), edit.getSupportActionBar().getTitle());
        TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
        TestSupport.tap(edit, R.id.bottom_bar_item_portrait);
        TestSupport.tap(edit, R.id.bottom_bar_item_background);
        TestSupport.tap(edit, R.id.bottom_bar_item_color);
        // The first matching colour is chosen and the action button confirms it; the rotation
        // slider is then set to 75 and confirmed in the same way.
        TestSupport.tap(edit, R.id.first_color);
        TestSupport.tap(edit, R.id.fab);
        TestSupport.tap(edit, R.id.bottom_bar_item_rotate);
        ((Slider) edit.findViewById(R.id.action_mode_seekbar)).setValue(75);
        TestSupport.tap(edit, R.id.fab);
        back(bulk, edit);

        // Only row 1 was edited, yet every photo must now carry the same settings.
        for (Uri photo : photos) {
            ImageSettingsStore settings = store(photo);
            assertEquals(AspectRatio.PORTRAIT, settings.getAspectRatio());
            assertEquals(90, settings.getRotationAngle());
            ColorDrawerSettings colour = (ColorDrawerSettings) settings.getCurrentDrawerSettings();
            assertEquals(ColorType.AI1, colour.getColorType());
            // The colour type is AI1 for all, but each stored colour equals that photo's own first
            // matching colour.
            assertEquals(settings.getMatchingColors().getFirstColor(), colour.getColor());
        }
        assertEquals("Canvas: Portrait (4:5)\nStyle: Colour\nColour: " + bulk.getString(R.string.color_ai1)
                + "\nRotation: 90°\nScale: 100%\nRounded corners: 0%\nSoft shadow: 0%\n", summary(bulk));
    }

    @Test
    public void theSettingsForAllComeBackWhenTheListIsRestoredInANewProcess() throws Exception {
        Activity bulk = bulkEdit();
        add(bulk, photos(2));
        EditActivity edit = editRow(bulk, 1);
        TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
        TestSupport.tap(edit, R.id.bottom_bar_item_portrait);
        back(bulk, edit);
        assertTrue(summary(bulk).startsWith("Canvas: Portrait (4:5)\n"));

        // Android keeps the list's saved state and ends the process, and with it the settings held in memory
        Bundle saved = new Bundle();
        // Saves the list's state into the bundle, then takes it down to destroyed, as Android does
        // before it ends the process.
        list.pause().saveInstanceState(saved).stop().destroy();
        // Clears the repository's static SERVICE field through reflection, so the settings held in
        // memory are gone, as in a new process.
        Field repository = ImageSettingsRepository.class.getDeclaredField("SERVICE");
        repository.setAccessible(true);
        repository.set(null, null);
        // Rebuilt from the same intent with the saved bundle; the Portrait line can now come only
        // from the saved state.
        list = Robolectric.buildActivity(BulkListActivity.class, list.getIntent()).setup(saved);
        settle();

        assertTrue(summary(list.get()).startsWith("Canvas: Portrait (4:5)\n"));
    }

    /** Free user: corners and shadow set in the editor are zeroed before the save screen renders the photos. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveAllOpensTheSaveScreenWithEveryPhotoWhichWritesThemAll() throws Exception {
        // Runs under native graphics, as the class comment explains for the save.
        Activity bulk = bulkEdit();
        Uri[] photos = photos(3);
        add(bulk, photos);
        EditActivity edit = editRow(bulk, 0);
        TestSupport.tap(edit, R.id.bottom_bar_item_canvas);
        TestSupport.tap(edit, R.id.bottom_bar_item_portrait);
        TestSupport.tap(edit, R.id.bottom_bar_item_effects);
        // Rounded corners set to 40 on row 0 through the effects slider and confirmed, so that
        // saving can show them being zeroed.
        TestSupport.tap(edit, R.id.bottom_bar_item_corners);
        ((Slider) edit.findViewById(R.id.action_mode_seekbar)).setValue(40);
        TestSupport.tap(edit, R.id.fab);
        back(bulk, edit);
        assertTrue(summary(bulk).contains("Rounded corners: 40%"));
        // The third photo, never opened in the editor, got the 40 as well.
        assertEquals(40, store(photos[2]).getRoundedCorners());

        assertTrue(shadowOf(bulk).clickMenuItem(R.id.menu_save));
        Activity save = TestSupport.next(bulk);
        assertTrue(save instanceof SaveActivity);
        // The save screen receives every uri under "uris", in list order.
        assertEquals(Arrays.asList(photos), UriUtils.getUrisFromIntent(save.getIntent(), "uris"));
        for (Uri photo : photos) {
            assertEquals(AspectRatio.PORTRAIT, store(photo).getAspectRatio());
            // A sum of zero is taken to mean the free user's corners and shadow were both reset
            // before the save screen used the photos.
            assertEquals(0, store(photo).getRoundedCorners() + store(photo).getSoftShadow());
        }

        // Storage is reported as mounted before the save starts.
        TestSupport.storageMounted();
        TestSupport.tap(save, R.id.save_button);
        // Three seconds on the main looper give the save time to render, write the files and start
        // the results screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SaveResultsActivity.class.getName(), started(save));
        File[] pictures = new File(StorageUtilStatic.getExternalPublicDirectory(Environment.DIRECTORY_PICTURES)).listFiles();
        // One file per photo in the public Pictures folder.
        assertEquals(3, pictures.length);
        for (File picture : pictures) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(picture)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            // Only the bounds are decoded: each saved picture must be Portrait, 4:5 = 0.8, within
            // 0.01.
            assertEquals(0.8, (double) bounds.outWidth / bounds.outHeight, 0.01);
        }
    }

    @Test
    public void aFourthPhotoSendsAFreeUserToThePurchaseScreenUntilKeepThreeOrPro() throws Exception {
        Activity bulk = bulkEdit();
        // Five photos are made but only four are added, leaving two for the pro part of the test.
        Uri[] photos = photos(5);
        add(bulk, Arrays.copyOf(photos, 4));
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.pro_bulk_hint).getVisibility());
        assertEquals(bulk.getString(R.string.pro_bulk_required_message),
                ((TextView) bulk.findViewById(R.id.pro_bulk_hint_message)).getText().toString());

        assertTrue(shadowOf(bulk).clickMenuItem(R.id.menu_save));
        // A free user with four photos is sent to the purchase screen, tagged BULK_SAVE, and the
        // save screen is not started.
        Intent purchase = shadowOf(bulk).getNextStartedActivity();
        assertEquals(PurchaseProActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(WhereFrom.BULK_SAVE, purchase.getSerializableExtra("where_from"));
        assertNull("no save screen", shadowOf(bulk).getNextStartedActivity());

        // The fourth photo's path is read now, because removing it drops its entry from
        // FileRepository.
        File fourth = new File(FileRepository.get().get(photos[3]).getLocalFilePath());
        // The demo button keeps the first three photos and deletes the fourth's copy, and saving
        // then passes those three.
        TestSupport.tap(bulk, R.id.pro_bulk_hint_demo);
        settle();
        assertEquals(3, rows(bulk).getAdapter().getItemCount());
        assertFalse(fourth.exists());
        assertEquals(View.INVISIBLE, bulk.findViewById(R.id.pro_bulk_hint).getVisibility());
        assertTrue(shadowOf(bulk).clickMenuItem(R.id.menu_save));
        assertEquals(Arrays.asList(photos).subList(0, 3), UriUtils.getUrisFromIntent(shadowOf(bulk).getNextStartedActivity(), "uris"));

        // a pro user keeps all of them, and their effects
        add(bulk, photos[3], photos[4]);
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.pro_bulk_hint).getVisibility());
        // The fifth photo is given a soft shadow of 30, to check later that a pro save keeps
        // effects.
        store(photos[4]).setSoftShadow(30);
        // Once the store answers with "permanent", the hint hides and saving passes all five, the
        // shadow intact.
        TestSupport.storeAnswers((BulkListActivity) bulk, "permanent", null);
        settle();
        assertEquals(View.INVISIBLE, bulk.findViewById(R.id.pro_bulk_hint).getVisibility());
        assertTrue(shadowOf(bulk).clickMenuItem(R.id.menu_save));
        assertEquals(Arrays.asList(photos), UriUtils.getUrisFromIntent(shadowOf(bulk).getNextStartedActivity(), "uris"));
        assertEquals(30, store(photos[4]).getSoftShadow());
    }

    @Test
    public void removeDropsOneRowAndRenumbersAndAnEmptyListLeavesWithoutAsking() throws Exception {
        Activity bulk = bulkEdit();
        Uri[] photos = photos(3);
        add(bulk, photos);
        // The path is read before removal, since removal drops the photo from FileRepository.
        File first = new File(FileRepository.get().get(photos[0]).getLocalFilePath());

        // Removing row 0 drops its copy and its settings, and the rows below are renumbered from
        // 1.
        assertTrue(row(bulk, 0).findViewById(R.id.remove_image_button).performClick());
        settle();
        assertEquals(2, rows(bulk).getAdapter().getItemCount());
        assertEquals(bulk.getString(R.string.photo_number, 1), label(bulk, 0));
        assertFalse(first.exists());
        assertFalse(store(photos[0]).isInitialized());
        // A tap on the new first row opens the editor for photos[1], the uri passed under
        // "squaredroid_uri".
        row(bulk, 0).performClick();
        assertEquals(photos[1], shadowOf(bulk).getNextStartedActivity().getParcelableExtra("squaredroid_uri"));

        // The two remaining rows are removed, the last one first, so that row 0 still exists for
        // the second tap.
        row(bulk, 1).findViewById(R.id.remove_image_button).performClick();
        settle();
        row(bulk, 0).findViewById(R.id.remove_image_button).performClick();
        settle();
        assertEquals(View.VISIBLE, bulk.findViewById(R.id.empty_view).getVisibility());
        assertNull(bulk.findViewById(R.id.menu_save));
        int dialogs = ShadowDialog.getShownDialogs().size();
        // Back on an empty list finishes it without an exit prompt, shown by the unchanged dialog
        // count.
        bulk.onBackPressed();
        assertTrue(bulk.isFinishing());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backAsksBeforeLeavingAndExitDropsThePhotosForTheStartScreen() throws Exception {
        Activity bulk = bulkEdit();
        Uri[] photos = photos(2);
        add(bulk, photos);
        List<File> copies = new ArrayList<>();
        // Paths are saved first, because Exit clears the repository entries they come from.
        for (Uri photo : photos) copies.add(new File(FileRepository.get().get(photo).getLocalFilePath()));

        bulk.onBackPressed();
        TestSupport.idle();
        assertEquals(bulk.getString(R.string.bulk_exit_title), dialogTitle());
        // The OK button of the exit prompt keeps the list and its two photos.
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_ok).performClick();
        TestSupport.idle();
        assertFalse(bulk.isFinishing());
        assertEquals(2, rows(bulk).getAdapter().getItemCount());

        // the up arrow asks too; Exit
        bulk.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        TestSupport.idle();
        assertEquals(bulk.getString(R.string.bulk_exit_title), dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_cancel).performClick();
        TestSupport.idle();
        Intent start = shadowOf(bulk).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(bulk.isFinishing());
        for (int i = 0; i < photos.length; i++) {
            assertFalse(copies.get(i).exists());
            assertFalse(store(photos[i]).isInitialized());
        }
    }

    /** After two saved photos, a free user whose store answers is offered the discount once. */
    @Test
    public void theDiscountIsOfferedOnceWhenTheStoreAnswers() {
        // The saved-files count is kept in shared preferences, so it carries over from one list to
        // the next.
        AppStatisticsRepository statistics = new AppStatisticsRepository(SharedPrefsHelper.get());
        statistics.increaseSavedFilesCount();
        Activity bulk = bulkEdit();
        // The store answering with null values counts here as a free user.
        TestSupport.storeAnswers((BulkListActivity) bulk, null, null);
        TestSupport.idle();
        // With one saved photo, no offer is started.
        assertNull("one saved photo: no offer", shadowOf(bulk).getNextStartedActivity());

        statistics.increaseSavedFilesCount();
        bulk = bulkEdit();
        // With two saved photos but no store answer yet, nothing is started either.
        assertNull("no store: no offer", shadowOf(bulk).getNextStartedActivity());
        TestSupport.storeAnswers((BulkListActivity) bulk, null, null);
        TestSupport.idle();
        // Once the store answers, the discount is offered, tagged BULK_DISCOUNT, with the discount
        // title on screen.
        Activity offer = TestSupport.next(bulk);
        assertTrue(offer instanceof PurchaseProActivity);
        assertEquals(WhereFrom.BULK_DISCOUNT, offer.getIntent().getSerializableExtra("where_from"));
        assertEquals(offer.getString(R.string.pro_title_discount), ((TextView) offer.findViewById(R.id.title)).getText().toString());

        // A third list does not offer it again: the offer is remembered after it has been shown
        // once.
        bulk = bulkEdit();
        TestSupport.storeAnswers((BulkListActivity) bulk, null, null);
        TestSupport.idle();
        assertNull("offered once", shadowOf(bulk).getNextStartedActivity());
    }
}
