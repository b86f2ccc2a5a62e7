/*
 * Robolectric tests that reach the settings screen through the start screen's menu and act on it
 * as a user does: clicking rendered preference rows, picking entries in their list dialogs,
 * tapping sliders, picking colours and pressing dialog buttons. Each test checks the text the rows
 * show and also reads the values back through a UserSettings built over the same SharedPrefsHelper
 * store that the rows write to. The row helpers all use the activity and fragment fields, so
 * open() (or the equivalent setup in the recreation test) must run before any of them.
 * billingAnswers feeds the screen's AppPurchaseHelper the replies a store would send, which
 * decides what the pro rows show. The last test carries the chosen defaults into a freshly started
 * editor.
 */
package com.torvibex.squaredroid.features.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.SeekBarPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.torvibex.core.arch.mvp.CoreMvpActivity;
import com.torvibex.core.feedback.FeedbackActivity;
import com.torvibex.core.privacy.CorePrivacyConsentActivity;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.AppRemoteConfig;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.business.model.AspectRatio;
import com.torvibex.squaredroid.business.model.ImageSettingsStore;
import com.torvibex.squaredroid.business.model.drawersettings.ColorDrawerSettings;
import com.torvibex.squaredroid.features.AppPurchaseHelper;
import com.torvibex.squaredroid.features.edit.EditActivity;
import com.torvibex.squaredroid.features.edit.SinglePhotoEditModelManager;
import com.torvibex.squaredroid.features.edit.background.drawer.ColorType;
import com.torvibex.squaredroid.features.purchase.PurchaseProActivity;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsFragment;
import com.torvibex.squaredroid.features.start.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Settings as the start screen's menu opens them. The screen is tall enough for every row to be laid
 * out, so each row is clicked as a user clicks it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SettingsTest {

    /**
     * Set by open() or, in the recreation test, directly; both are replaced after a recreate
     * because the new screen has new instances.
     */
    private GlobalAppSettingsActivity activity;
    private GlobalAppSettingsFragment fragment;
    private UserSettings stored;

    @Before
    public void setUp() {
        // Runs before every test so that queued work executes on the calling thread and the start
        // screen can be opened without a privacy prompt in the way.
        TestSupport.runTasksInline();
        TestSupport.privacyScreenAnswered();
        // Reads the same store the preference rows save into, so assertions on it see what a click
        // or slide just wrote.
        stored = new UserSettings(SharedPrefsHelper.get());
    }

    private void open() {
        // The settings activity is taken as whatever the start screen launches from its settings
        // menu item, and its fragment is looked up in the container; every row helper below
        // depends on these two fields.
        Activity start = TestSupport.start(StartActivity.class, new Intent(TestSupport.context(), StartActivity.class));
        assertTrue(shadowOf(start).clickMenuItem(R.id.menu_settings));
        activity = (GlobalAppSettingsActivity) TestSupport.next(start);
        fragment = (GlobalAppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Preference row(int keyRes) {
        // Preference keys are string resources, so the key text is resolved first and then looked
        // up; this works for hidden rows too, unlike view().
        return fragment.findPreference(fragment.getString(keyRes));
    }

    private View view(int keyRes) {
        RecyclerView list = fragment.getListView();
        // The adapter maps a preference to its list position; a hidden row has no position, so no
        // view holder is found and this helper is only for rows currently shown.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(row(keyRes));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private CharSequence says(int keyRes, int textId) {
        // Reads a child TextView of the row, such as android.R.id.title for slider rows or
        // android.R.id.summary for list and colour rows.
        return ((TextView) view(keyRes).findViewById(textId)).getText();
    }

    private void click(int keyRes) {
        view(keyRes).performClick();
        // Lets posted work (dialogs being shown, activities being started, summaries being
        // refreshed) run before the caller asserts.
        TestSupport.idle();
    }

    /** Picks the entry at index in the list row's dialog. */
    private void choose(int keyRes, int index) {
        click(keyRes);
        // The list row's dialog is taken to be the most recently shown one, so this must follow
        // the click that opened it.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(index);
        TestSupport.idle();
    }

    /** Taps the row's slider where it reads value (of 0..100). */
    private void slide(int keyRes, int value) {
        SeekBar bar = view(keyRes).findViewById(R.id.seekbar);
        // Maps value onto the usable track between the paddings; for a 300 px bar with 10 px
        // paddings the track is 280 px and value 65 gives x = 10 + 280 × 65 / 100 = 192.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * value / 100f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and an up at the same point make the bar jump to that position, with the
            // event at half the bar's height so it falls inside the bar.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        TestSupport.idle();
    }

    private void pickColor(int keyRes, int color) {
        click(keyRes);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(color);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    private void clickDialogButton(int id) {
        // Looks up a button by id in the latest dialog, so it works for the app's bottom dialogs,
        // whose buttons carry their own ids.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        TestSupport.idle();
    }

    private Intent started() {
        // Each call removes one recorded start, so two calls in a row return two separate
        // launches.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers as the store would: all four plans priced, owned when pro. */
    private void billingAnswers(boolean pro) throws Exception {
        // The helper is a fragment the settings activity adds under this tag, so it is reached
        // through the fragment manager rather than created here.
        AppPurchaseHelper helper = (AppPurchaseHelper) activity.getSupportFragmentManager().findFragmentByTag("AppPurchaseHelper");
        String[] skus = {helper.getProMonthlySku(), helper.getProYearlySku(), helper.getProYearlyDiscountSku(), helper.getProLifetimeSku()};
        for (int i = 0; i < skus.length; i++) {
            // Prices follow the array order: $1.99 monthly, $2.99 yearly, $3.99 yearly discount
            // and $4.99 lifetime, all typed as subscriptions.
            helper.onSkuDetailsReceived(skus[i], new SkuDetails("{\"productId\":\"" + skus[i] + "\",\"type\":\"subs\",\"price\":\"$" + (i + 1) + ".99\",\"price_currency_code\":\"USD\"}"));
            // When pro, only the monthly plan (i == 0) is reported as currently purchased.
            helper.onPurchaseStatusCheck(skus[i], pro && i == 0);
        }
        // The yearly plan reports a past purchase as pro does, the discounted yearly one never
        // does, and the lifetime plan gets no such answer.
        helper.onPreviouslyPurchasedStatusCheck(skus[1], pro);
        helper.onPreviouslyPurchasedStatusCheck(skus[2], false);
        TestSupport.idle();
    }

    // Jobs

    @Test
    public void menuSettingsOpensTheSettingsWithTheVersion() {
        open();

        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        assertEquals("Blur", says(R.string.sp_edit_default_bg, android.R.id.summary));
        assertEquals("3.1.6", says(R.string.sp_app_version, android.R.id.summary));
        // The action bar's home item closes the screen rather than opening another one.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundTypeChangesItsSummaryAndTheRowsShown() {
        open();
        // Index 0 of the background list is colour, stored as "color"; choosing it shows the
        // colour rows and hides the blur slider.
        choose(R.string.sp_edit_default_bg, 0);

        assertEquals("Colour", says(R.string.sp_edit_default_bg, android.R.id.summary));
        assertEquals("color", stored.getDefaultBackgroundType());
        assertTrue(row(R.string.sp_edit_default_color_type).isVisible());
        assertFalse(row(R.string.sp_edit_default_blur).isVisible());
    }

    @Test
    public void aListLeftOpenWhenTheScreenIsRecreatedChoosesForTheSettingsShown() {
        Activity start = TestSupport.start(StartActivity.class, new Intent(TestSupport.context(), StartActivity.class));
        assertTrue(shadowOf(start).clickMenuItem(R.id.menu_settings));
        // Built through a controller rather than TestSupport.next so the test can recreate this
        // activity later.
        ActivityController<GlobalAppSettingsActivity> settings =
                Robolectric.buildActivity(GlobalAppSettingsActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        activity = settings.get();
        fragment = (GlobalAppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Opens the background list dialog and leaves it open across the recreation.
        click(R.string.sp_edit_default_bg);

        settings.recreate();
        TestSupport.idle();
        activity = settings.get();
        fragment = (GlobalAppSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The choice is made in the dialog shown after recreation, and the assertions read the new
        // fragment, so the pick has to reach the rows of the recreated screen.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        TestSupport.idle();

        assertEquals("Colour", says(R.string.sp_edit_default_bg, android.R.id.summary));
        assertTrue(row(R.string.sp_edit_default_color_type).isVisible());
    }

    @Test
    public void customColourIsPickedInTheColourDialog() {
        open();
        choose(R.string.sp_edit_default_bg, 0);
        // Index 6 of the colour-type list is CUSTOM, which brings up the custom colour row used
        // next.
        choose(R.string.sp_edit_default_color_type, 6);
        assertEquals(ColorType.CUSTOM, stored.getDefaultColorType());

        pickColor(R.string.sp_edit_default_custom_color, 0xFF2080C0);
        assertEquals(0xFF2080C0, stored.getDefaultCustomColor());
        // The summary shows the colour as six hex digits without alpha, so 0xFF2080C0 reads
        // "#2080C0".
        assertEquals("#2080C0", says(R.string.sp_edit_default_custom_color, android.R.id.summary).toString());
    }

    @Test
    public void gradientColoursArePicked() {
        open();
        // Index 2 of the background list is the gradient, whose start and end type rows are used
        // next; index 1 of a type list is White.
        choose(R.string.sp_edit_default_bg, 2);
        choose(R.string.sp_edit_default_gradient_start_color_type, 1);
        choose(R.string.sp_edit_default_gradient_end_color_type, 6);
        pickColor(R.string.sp_edit_default_custom_gradient_end_color, Color.RED);

        assertEquals("White", says(R.string.sp_edit_default_gradient_start_color_type, android.R.id.summary));
        assertEquals(ColorType.WHITE, stored.getDefaultGradientStartColorType());
        assertEquals(ColorType.CUSTOM, stored.getDefaultGradientEndColorType());
        assertEquals(Color.RED, stored.getDefaultCustomGradientEndColor());
    }

    @Test
    public void slidersShowAndStoreTheirValues() {
        open();
        slide(R.string.sp_edit_default_blur, 65);
        slide(R.string.sp_edit_default_scale, 80);
        // The rotation slider spans a full turn centred on zero: 25 reads -90° and is stored as
        // the equivalent 270, while 75 would be 90.
        slide(R.string.sp_edit_default_rotation_percent, 25);
        slide(R.string.sp_edit_soft_shadow, 30);
        slide(R.string.sp_edit_rounded_corners, 10);

        assertEquals("Blur: 65%", says(R.string.sp_edit_default_blur, android.R.id.title));
        assertEquals("Scale: 80%", says(R.string.sp_edit_default_scale, android.R.id.title));
        assertEquals("Rotate: -90°", says(R.string.sp_edit_default_rotation_percent, android.R.id.title));
        assertEquals("Soft shadow: 30%", says(R.string.sp_edit_soft_shadow, android.R.id.title));
        assertEquals("Rounded corners: 10%", says(R.string.sp_edit_rounded_corners, android.R.id.title));
        assertEquals(65, stored.getDefaultBlurRadius());
        assertEquals(80, stored.getDefaultScale());
        assertEquals(270, stored.getDefaultRotationAngle());
        assertEquals(30, stored.getDefaultSoftShadow());
        assertEquals(10, stored.getDefaultRoundedCorners());
    }

    @Test
    public void canvasAndCropRatioAreChosen() {
        open();
        choose(R.string.sp_edit_default_canvas, 2);
        // The crop ratio is stored as the position in its list, as a string, so index 3 ("9:16")
        // is kept as "3".
        choose(R.string.sp_edit_crop_ratio, 3);

        assertEquals(fragment.getString(R.string.edit_canvas_story), says(R.string.sp_edit_default_canvas, android.R.id.summary));
        assertEquals("9:16", says(R.string.sp_edit_crop_ratio, android.R.id.summary));
        assertEquals(AspectRatio.STORY, stored.getDefaultCanvasType());
        assertEquals("3", stored.getCropRatioPosition());
    }

    @Test
    public void switchesAreWhatTheEditorAndTheSaveScreenRead() {
        open();
        // Opening crop at start begins off, so one click turns it on.
        click(R.string.sp_edit_open_crop_at_start);
        assertTrue(stored.openCropByDefault());

        // Overwriting the clipboard begins on, so one click turns it off.
        click(R.string.sp_save_overwrite_clipboard);
        assertFalse(stored.needToOverwriteClipboardWithHashtag());

        click(R.string.sp_save_hashtag_to_clipboard);
        assertFalse(stored.needToAddHashtag());
        // Turning off the hashtag disables the overwrite row, whose switch depends on it.
        assertFalse(view(R.string.sp_save_overwrite_clipboard).isEnabled());
    }

    @Test
    public void rateUsAsksThenOpensTheStorePageOrTheFeedbackScreen() {
        open();
        click(R.string.sp_marketing_rate_us);
        // Rating asks twice: the first OK answers the opening question and the second sends the
        // user to the store page.
        clickDialogButton(R.id.bottomDialog_ok);
        clickDialogButton(R.id.bottomDialog_ok);
        assertEquals("market://details?id=com.torvibex.squaredroid", started().getDataString());

        // Asked from the start again, though the user has rated.
        click(R.string.sp_marketing_rate_us);
        // Rating again starts at the opening question instead of remembering the earlier rating.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_title);
        assertTrue(title.getText().toString().startsWith("Do you like"));
        clickDialogButton(R.id.bottomDialog_cancel);
        // Declining the opening question leads to a second dialog whose OK opens the feedback
        // screen.
        clickDialogButton(R.id.bottomDialog_ok);
        assertTrue(TestSupport.next(activity) instanceof FeedbackActivity);
    }

    @Test
    public void otherAppsOpensTheDeveloperPageOnGooglePlay() {
        open();
        click(R.string.sp_marketing_other_apps);
        assertEquals("market://search?q=pub:Torvibex", started().getDataString());
    }

    @Test
    public void instagramOpensTheHashtagPage() {
        open();
        click(R.string.sp_marketing_we_are_on_instagram);
        assertEquals("https://instagram.com/explore/tags/squaredroid/", started().getDataString());
    }

    @Test
    public void privacySettingsOpenTheConsentScreen() {
        open();
        click(R.string.sp_privacy_settings);
        assertTrue(TestSupport.next(activity) instanceof CorePrivacyConsentActivity);
    }

    @Test
    public void privacyPolicyOpensTheRemoteConfigLink() {
        open();
        click(R.string.sp_privacy_policy);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(AppRemoteConfig.REMOTE_CONFIG_DEFAULT_PRIVACY_POLICY_LINK, intent.getDataString());
    }

    @Test
    public void freeUserBuysProOnThePurchaseScreen() throws Exception {
        open();
        billingAnswers(false);
        // A free user with prices known sees the trial wording, and the terms row stays hidden.
        assertEquals("Start free trial", says(R.string.sp_marketing_buy_pro, android.R.id.title));
        assertFalse(row(R.string.sp_marketing_pro_tos).isVisible());

        click(R.string.sp_marketing_buy_pro);
        assertTrue(TestSupport.next(activity) instanceof PurchaseProActivity);
    }

    @Test
    public void proUserManagesTheSubscriptionAndReadsTheTerms() throws Exception {
        open();
        billingAnswers(true);
        click(R.string.sp_marketing_buy_pro);
        String subscriptions = "https://play.google.com/store/account/subscriptions?package=com.torvibex.squaredroid";
        // A pro user's buy row opens the store's subscription page for this package instead of the
        // purchase screen.
        assertEquals(subscriptions, started().getDataString());

        click(R.string.sp_marketing_pro_tos);
        TextView terms = ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_content);
        // The terms text is built from the prices that billingAnswers supplied, monthly first and
        // then yearly.
        assertTrue(terms.getText().toString().startsWith("Monthly subscription: $1.99 a month.\nYearly subscription: $2.99"));
        clickDialogButton(R.id.bottomDialog_ok);
        // Confirming the terms dialog opens the same subscription page again.
        assertEquals(subscriptions, started().getDataString());
    }

    @Test
    public void theEditorStartsWithTheDefaultsSetInSettings() throws Exception {
        open();
        choose(R.string.sp_edit_default_bg, 0);
        choose(R.string.sp_edit_default_color_type, 6);
        pickColor(R.string.sp_edit_default_custom_color, Color.GREEN);
        // Index 1 of the canvas list is PORTRAIT, and rotation 75 on the slider becomes 90 degrees
        // in the editor.
        choose(R.string.sp_edit_default_canvas, 1);
        slide(R.string.sp_edit_default_scale, 90);
        slide(R.string.sp_edit_default_rotation_percent, 75);
        slide(R.string.sp_edit_soft_shadow, 5);
        slide(R.string.sp_edit_rounded_corners, 15);

        // The editor is started with a 120 × 80 test picture; it must pick up the defaults stored
        // above rather than its own.
        EditActivity.start(activity, TestSupport.picture("photo", 120, 80));
        EditActivity editor = (EditActivity) TestSupport.next(activity);
        // The editor keeps its model manager in CoreMvpActivity's protected field (getModel() answers null).
        Field model = CoreMvpActivity.class.getDeclaredField("model");
        model.setAccessible(true);
        // The image settings are read from the editor's model manager, reached through the
        // reflected field.
        ImageSettingsStore image = ((SinglePhotoEditModelManager) model.get(editor)).getImageSettings();
        assertTrue(image.isInitialized());
        assertEquals(AspectRatio.PORTRAIT, image.getAspectRatio());
        assertEquals(90, image.getScaleFactor());
        assertEquals(90, image.getRotationAngle());
        assertEquals(5, image.getSoftShadow());
        assertEquals(15, image.getRoundedCorners());
        // A colour background leaves the image with colour drawer settings, which carry the custom
        // type and the picked green.
        ColorDrawerSettings background = (ColorDrawerSettings) image.getCurrentDrawerSettings();
        assertEquals(ColorType.CUSTOM, background.getColorType());
        assertEquals(Color.GREEN, background.getColor());
    }

    // Rules

    private static final int[] BACKGROUND_ROWS = {R.string.sp_edit_default_color_type, R.string.sp_edit_default_custom_color,
            R.string.sp_edit_default_gradient_start_color_type, R.string.sp_edit_default_custom_gradient_start_color,
            R.string.sp_edit_default_gradient_end_color_type, R.string.sp_edit_default_custom_gradient_end_color,
            R.string.sp_edit_default_blur, R.string.sp_edit_default_scale, R.string.sp_edit_default_rotation_percent,
            R.string.sp_edit_soft_shadow, R.string.sp_edit_rounded_corners};

    /**
     * Lists the visible background rows in BACKGROUND_ROWS order as their keys without the
     * "sp_edit_" or "sp_edit_default_" prefix, e.g. "sp_edit_default_custom_color" becomes
     * "custom_color" and "sp_edit_soft_shadow" becomes "soft_shadow"; trim drops the last space,
     * and no visible rows gives "".
     */
    private String shown() {
        StringBuilder shown = new StringBuilder();
        for (int key : BACKGROUND_ROWS) {
            if (row(key).isVisible()) {
                shown.append(fragment.getString(key).replaceAll("sp_edit_(default_)?", "")).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void rowsShownFollowTheBackgroundType() {
        // Storing "stretch" before opening makes the screen start with no background rows at all,
        // while canvas and crop ratio stay shown.
        SharedPrefsHelper.get().save(stored.getKey(UserSettings.Keys.EDIT_DEFAULT_BACKGROUND), "stretch");
        open();
        assertEquals("", shown());
        assertTrue(row(R.string.sp_edit_default_canvas).isVisible() && row(R.string.sp_edit_crop_ratio).isVisible());

        // Index 1 of the background list is blur, which adds the blur slider to the rows shared by
        // every non-stretch type.
        choose(R.string.sp_edit_default_bg, 1);
        assertEquals("blur scale rotation_percent soft_shadow rounded_corners", shown());

        choose(R.string.sp_edit_default_bg, 0);
        assertEquals("color_type scale rotation_percent soft_shadow rounded_corners", shown());
        // The custom colour row appears only while the colour type is CUSTOM (index 6).
        choose(R.string.sp_edit_default_color_type, 6);
        assertEquals("color_type custom_color scale rotation_percent soft_shadow rounded_corners", shown());

        choose(R.string.sp_edit_default_bg, 2);
        // Each gradient end shows its own custom colour row only while that end is CUSTOM; setting
        // the start back to index 0 hides its custom row.
        choose(R.string.sp_edit_default_gradient_start_color_type, 6);
        assertEquals("gradient_start_color_type custom_gradient_start_color gradient_end_color_type"
                + " scale rotation_percent soft_shadow rounded_corners", shown());
        choose(R.string.sp_edit_default_gradient_start_color_type, 0);
        choose(R.string.sp_edit_default_gradient_end_color_type, 6);
        assertEquals("gradient_start_color_type gradient_end_color_type custom_gradient_end_color"
                + " scale rotation_percent soft_shadow rounded_corners", shown());
    }

    @Test
    public void aFreshInstallShowsAndKeepsTheEditorsOwnDefaults() {
        open();

        // Rows hidden on a blur background still say their values.
        assertEquals("Photo colour 1", row(R.string.sp_edit_default_gradient_start_color_type).getSummary());
        assertEquals("Photo colour 2", row(R.string.sp_edit_default_gradient_end_color_type).getSummary());
        assertEquals(fragment.getString(R.string.edit_canvas_square), says(R.string.sp_edit_default_canvas, android.R.id.summary));
        assertEquals("Free", says(R.string.sp_edit_crop_ratio, android.R.id.summary));
        assertEquals("Blur: 100%", says(R.string.sp_edit_default_blur, android.R.id.title));
        assertEquals("Scale: 100%", says(R.string.sp_edit_default_scale, android.R.id.title));
        assertEquals("Rotate: 0°", says(R.string.sp_edit_default_rotation_percent, android.R.id.title));
        assertEquals("Soft shadow: 0%", says(R.string.sp_edit_soft_shadow, android.R.id.title));
        // The rows store their own defaults on opening; those are the ones the editor falls back to.
        assertEquals("blur", stored.getDefaultBackgroundType());
        // AI1 and AI2 are the colour and gradient end types stored on first opening, shown as
        // "Photo colour 1" and "Photo colour 2".
        assertEquals(ColorType.AI1, stored.getDefaultColorType());
        assertEquals(ColorType.AI2, stored.getDefaultGradientEndColorType());
        assertEquals(AspectRatio.SQUARE, stored.getDefaultCanvasType());
        assertEquals("0", stored.getCropRatioPosition());
        assertEquals(100, stored.getDefaultBlurRadius());
        assertEquals(100, stored.getDefaultScale());
        assertEquals(0, stored.getDefaultRotationAngle());
        assertEquals(0, stored.getDefaultRoundedCorners());
        assertTrue(stored.needToAddHashtag() && stored.needToOverwriteClipboardWithHashtag());
        assertFalse(stored.openCropByDefault() || stored.useAlternativeWayToOpenPhotos());
    }

    @Test
    public void defaultsSetInTheEditorShowInSettingsAndRoundTrip() {
        // As the editor's "Set as default" stores them.
        stored.setDefaultRotationAngle(270);
        // Written straight to the store before the screen opens, so the rows must read their
        // starting values from it.
        stored.setDefaultScale(40);
        stored.setDefaultColorType(ColorType.CUSTOM);
        stored.setDefaultCustomColor(Color.BLUE);
        open();
        choose(R.string.sp_edit_default_bg, 0);

        // A stored angle of 270 is the same as -90, which sits at 25 on the slider.
        assertEquals(25, ((SeekBarPreference) row(R.string.sp_edit_default_rotation_percent)).getValue());
        assertEquals("Rotate: -90°", says(R.string.sp_edit_default_rotation_percent, android.R.id.title));
        assertEquals("Scale: 40%", says(R.string.sp_edit_default_scale, android.R.id.title));
        assertEquals("Custom", says(R.string.sp_edit_default_color_type, android.R.id.summary));
        assertEquals("#0000FF", says(R.string.sp_edit_default_custom_color, android.R.id.summary).toString());
        assertEquals(270, stored.getDefaultRotationAngle());
        assertEquals(40, stored.getDefaultScale());

        // Both ends of the rotation slider are a half turn.
        slide(R.string.sp_edit_default_rotation_percent, 100);
        // The right end of the slider is stored as 180 and the middle as 0, matching the mapping
        // used at 25 and 75.
        assertEquals(180, stored.getDefaultRotationAngle());
        assertEquals("Rotate: 180°", says(R.string.sp_edit_default_rotation_percent, android.R.id.title));
        slide(R.string.sp_edit_default_rotation_percent, 50);
        assertEquals(0, stored.getDefaultRotationAngle());
    }

    @Test
    public void anUnsetCustomColourReadsNotSetAndACancelledPickKeepsIt() {
        open();
        choose(R.string.sp_edit_default_bg, 0);
        choose(R.string.sp_edit_default_color_type, 6);
        // A custom colour of 0 in the store is shown as "Not set".
        assertEquals("Not set", says(R.string.sp_edit_default_custom_color, android.R.id.summary).toString());

        click(R.string.sp_edit_default_custom_color);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(Color.RED);
        // The negative button discards the colour set on the picker, so the store keeps 0.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(0, stored.getDefaultCustomColor());
    }

    @Test
    public void buyProIsHiddenWhileBillingIsDownAndShownAgainOnItsAnswer() throws Exception {
        open();
        // No store answers here: the connection fails.
        assertFalse(row(R.string.sp_marketing_buy_pro).isVisible());

        billingAnswers(true);
        // Once billing answers, the row comes back with the pro wording and the terms row appears
        // with it.
        assertTrue(row(R.string.sp_marketing_buy_pro).isVisible());
        assertEquals("Manage subscription", says(R.string.sp_marketing_buy_pro, android.R.id.title));
        assertTrue(row(R.string.sp_marketing_pro_tos).isVisible());
    }
}
