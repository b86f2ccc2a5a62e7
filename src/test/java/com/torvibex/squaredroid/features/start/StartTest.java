package com.torvibex.squaredroid.features.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.torvibex.core.privacy.CorePrivacyConsentActivity;
import com.torvibex.core.privacy.CorePrivacySettingsRepository;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.features.settings.ui.GlobalAppSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
    }

    @Test
    public void launcherOpensTheStartScreenWithItsButtons() {
        TestSupport.privacyScreenAnswered();
        Activity start = TestSupport.launch();

        assertTrue(start instanceof StartActivity);
        for (int id : new int[]{R.id.pick_photo, R.id.bulk_edit, R.id.instagram_hashtag_button, R.id.get_pro, R.id.otro_apps}) {
            assertEquals(View.VISIBLE, start.findViewById(id).getVisibility());
        }
        assertNull(shadowOf(start).getNextStartedActivity());
        assertTrue(shadowOf(start).clickMenuItem(R.id.menu_settings));
        assertEquals(GlobalAppSettingsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freshStartCleansTheTempFilesAndARecreatedOneDoesNot() throws Exception {
        TestSupport.privacyScreenAnswered();
        File temp = new File(StorageUtilStatic.getAppExternalDataDirectoryPath() + "temp.jpg");
        assertTrue(temp.createNewFile());
        TestSupport.launch();
        assertFalse(temp.exists());

        assertTrue(temp.createNewFile());
        TestSupport.start(StartActivity.class, new Intent(TestSupport.context(), StartActivity.class));
        assertTrue(temp.exists());
    }

    @Test
    public void firstStartShowsThePrivacyScreenOnceAndStoresTheChoices() {
        Activity consent = TestSupport.next(TestSupport.launch());
        assertTrue(consent instanceof CorePrivacyConsentActivity);

        ((CheckBox) consent.findViewById(R.id.analytics)).setChecked(true);
        ((Button) consent.findViewById(R.id.continue_button)).performClick();
        // Crash reports declined: asked once more, and denied again.
        TestSupport.idle();
        assertFalse(consent.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bottomDialog_cancel).performClick();
        assertTrue(consent.isFinishing());

        CorePrivacySettingsRepository stored = new CorePrivacySettingsRepository(SharedPrefsHelper.get());
        assertTrue(stored.getAnalyticsConsent());
        assertFalse(stored.getCrashlyticsConsent());
        assertTrue(stored.wasPrivacyScreenShown());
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
}
