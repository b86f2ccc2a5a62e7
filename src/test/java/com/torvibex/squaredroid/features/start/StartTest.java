/*
 * Robolectric tests for the start screen, mostly driven through TestSupport helpers: what
 * launching shows, the privacy consent flow, temp-file cleanup, permission answers and camera
 * results delivered around pause and resume, and the default cap of MaxHeightScrollView. The tests
 * that need to pause and resume the screen build it with startScreen, which keeps its
 * ActivityController. They find the screen's fragments with fragment, which looks them up by
 * simple class name. The camera test clears FileProvider's static folder cache before and after
 * itself, because that cache outlives a single test.
 */
package com.torvibex.squaredroid.features.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torvibex.core.arch.permissions.PermissionRequestFragment;
import com.torvibex.core.imagepick.ImagePickerFragment;
import com.torvibex.core.privacy.CorePrivacyConsentActivity;
import com.torvibex.core.privacy.CorePrivacySettingsRepository;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.ui.MaxHeightScrollView;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.features.edit.EditActivity;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    @Test
    public void launcherOpensTheStartScreenWithItsButtons() {
        // The privacy answer is stored first so the launch lands on the start screen; without it
        // the launch opens the consent screen, as the next test shows.
        TestSupport.privacyScreenAnswered();
        Activity start = TestSupport.launch();

        assertTrue(start instanceof StartActivity);
        // Each of the five buttons must be VISIBLE; GONE or INVISIBLE fails the test.
        for (int id : new int[]{R.id.pick_photo, R.id.bulk_edit, R.id.instagram_hashtag_button, R.id.get_pro, R.id.otro_apps}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
        // Nothing has started yet, so the activity read after the menu click can only come from
        // the settings item.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(shadowOf(start).clickMenuItem(R.id.menu_settings));
        assertEquals(GlobalAppSettingsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freshStartCleansTheTempFilesAndARecreatedOneDoesNot() throws Exception {
        TestSupport.privacyScreenAnswered();
        File temp = new File(StorageUtilStatic.getAppExternalDataDirectoryPath() + "temp.jpg");
        // createNewFile returns false for a file that already exists, so this also proves the file
        // was not left over from earlier.
        assertTrue(temp.createNewFile());
        TestSupport.launch();
        assertFalse(temp.exists());

        // This succeeds only because the launch above deleted the file; starting StartActivity
        // directly with an explicit intent must then leave it in place.
        assertTrue(temp.createNewFile());
        TestSupport.start(StartActivity.class, new Intent(TestSupport.context(), StartActivity.class));
        assertTrue(temp.exists());
    }

    @Test
    public void firstStartShowsThePrivacyScreenOnceAndStoresTheChoices() {
        // With no stored privacy answer, the launched activity starts the consent screen, which
        // next returns.
        Activity consent = TestSupport.next(TestSupport.launch());
        assertTrue(consent instanceof CorePrivacyConsentActivity);

        ((CheckBox) consent.findViewById(R.id.analytics)).setChecked(true);
        ((Button) consent.findViewById(R.id.continue_button)).performClick();
        // Crash reports declined: asked once more, and denied again.
        TestSupport.idle();
        // Declining crash reports does not finish the screen yet: a dialog asks again, and only
        // cancelling it finishes.
        assertFalse(consent.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_cancel).performClick();
        assertTrue(consent.isFinishing());

        // A new repository over the shared prefs reads back what was stored, not what the screen
        // holds in memory.
        CorePrivacySettingsRepository stored = new CorePrivacySettingsRepository(SharedPrefsHelper.get());
        assertTrue(stored.getAnalyticsConsent());
        assertFalse(stored.getCrashlyticsConsent());
        assertTrue(stored.wasPrivacyScreenShown());
        // Once the choices are stored, a second launch starts nothing after the start screen, so
        // next returns null.
        assertNull(TestSupport.next(TestSupport.launch()));
    }

    @Test
    public void allowAllChecksBothAndContinuesWithoutAsking() {
        Activity consent = TestSupport.next(TestSupport.launch());
        consent.findViewById(R.id.toggle_all_button).performClick();
        consent.findViewById(R.id.continue_button).performClick();

        assertTrue(consent.isFinishing());
        CorePrivacySettingsRepository stored = new CorePrivacySettingsRepository(SharedPrefsHelper.get());
        assertTrue(stored.getAnalyticsConsent() && stored.getCrashlyticsConsent());
    }

    /** A fragment the screen holds under its class name, the tag addTo gives it. */
    private static <F extends Fragment> F fragment(StartActivity start, Class<F> type) {
        // findFragmentByTag gives null for an unknown tag and Class.cast passes null through, so a
        // missing fragment yields null rather than an exception.
        return type.cast(start.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    /** The start screen with its controller, to pause it under the screens it opens and resume it, as Android does. */
    private static ActivityController<StartActivity> startScreen() {
        TestSupport.privacyScreenAnswered();
        // setup() runs create, start, resume and visible; the controller is returned so tests can
        // pause and resume the same instance.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
                new Intent(TestSupport.context(), StartActivity.class)).setup();
        TestSupport.idle();
        return start;
    }

    @Test
    public void aPermissionAnsweredWhileTheScreenStaysOpenIsHeardAtOnceAfterOneHeldOverAPause() {
        ActivityController<StartActivity> start = startScreen();
        TestSupport.tap(start.get(), R.id.pick_photo);
        // Robolectric removes each intent it returns from this queue, so the later checks see only
        // pickers started afterwards.
        assertNotNull(shadowOf(start.get()).getNextStartedActivityForResult());
        PermissionRequestFragment permissions = fragment(start.get(), PermissionRequestFragment.class);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // Must equal the fragment's own request code for it to act on the answer.
        int requestCode = 0x10B; // the fragment's own

        // the first answer behind the system's dialog, heard on resume; the next one with the screen open
        start.pause();
        // The first grant arrives while the screen is paused and must be acted on after resume and
        // idle; the second arrives while resumed and needs only idle.
        permissions.onRequestPermissionsResult(requestCode, storage, granted);
        start.resume();
        TestSupport.idle();
        assertNotNull("the picker after the first answer", shadowOf(start.get()).getNextStartedActivityForResult());
        permissions.onRequestPermissionsResult(requestCode, storage, granted);
        TestSupport.idle();
        assertNotNull("the picker after the second answer", shadowOf(start.get()).getNextStartedActivityForResult());
    }

    /**
     * FileProvider keeps the folders it found first for good, while Robolectric gives each test folders of its own;
     * forgotten before and after the one test here that asks it, the other tests that ask find their own.
     */
    private static void forgetFileProviderFolders() {
        // The field is reached by reflection, so a change to its name or type fails at run time,
        // not at compile time.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void aPhotoTakenAfterACancelledCaptureOpensFromTheFileTheCameraWroteTo() {
        forgetFileProviderFolders();
        try {
            takeAfterACancelledCapture();
        } finally {
            forgetFileProviderFolders();
        }
    }

    private void takeAfterACancelledCapture() {
        ActivityController<StartActivity> start = startScreen();
        ImagePickerFragment picker = fragment(start.get(), ImagePickerFragment.class);
        picker.openCamera();
        // The first capture intent is only handed back as cancelled; its output file must not be
        // the one that opens.
        Intent cancelled = shadowOf(start.get()).getNextStartedActivityForResult().intent;
        start.pause();
        // The result is delivered while paused, as when the camera app returns over the start
        // screen.
        shadowOf(start.get()).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        start.resume();
        // a moment on, so a new temporary name differs from the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        picker.openCamera();
        Intent capture = shadowOf(start.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri written = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        start.pause();
        shadowOf(start.get()).receiveResult(capture, Activity.RESULT_OK, null);
        start.resume();
        TestSupport.idle();

        Intent editor = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), editor.getComponent().getClassName());
        Uri opened = editor.getParcelableExtra("squaredroid_uri");
        // Matching last segments shows the editor got the second capture's file, whose name
        // differs from the cancelled one thanks to the one-second step after the cancel.
        assertEquals(written.getLastPathSegment(), opened.getLastPathSegment());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void aScrollAreaGivenNoMaximumStopsAt480dp() {
        // Both constructors are checked, one with an empty attribute set, so neither sets a
        // maximum and the default applies.
        MaxHeightScrollView[] views = {new MaxHeightScrollView(TestSupport.context()),
                new MaxHeightScrollView(TestSupport.context(), Robolectric.buildAttributeSet().build())};
        for (MaxHeightScrollView view : views) {
            View content = new View(TestSupport.context());
            // 5000 px is taller than the cap, so the measured height can only be the cap itself.
            content.setMinimumHeight(5000);
            view.addView(content);
            // An UNSPECIFIED height lets the content ask for any size, so only the view's own
            // maximum limits it.
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // xhdpi has density 2, so the 480dp default gives 480 × 2 = 960 px.
            assertEquals(960, view.getMeasuredHeight());
        }
    }
}
