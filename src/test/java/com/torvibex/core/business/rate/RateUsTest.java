/*
 * Exercises the rate-us panel on the start screen under Robolectric. Each test seeds the
 * saved-files count and the stored rate status in the default preferences, launches the start
 * activity through TestSupport and clicks the panel buttons. It then checks the status that
 * RateStatusStorage reads back, the texts shown and any activity started. Together the tests show
 * the panel appearing at the second save, a like leading to the store page, a dislike reset once
 * at the sixth save only after the privacy screen is answered, and statuses stored as ids.
 */
package com.torvibex.core.business.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.torvibex.core.privacy.CorePrivacyConsentActivity;
import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.features.settings.AppStatisticsRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RateUsTest {

    private RateStatusStorage storage;

    @Before
    public void setUp() {
        TestSupport.runTasksInline();
        storage = new RateStatusStorage(SharedPrefsHelper.get());
    }

    /**
     * Counts saves as saving does.
     */
    private static void saves(int count) {
        // Uses the same repository as the app, so the count lands under the key the panel reads.
        AppStatisticsRepository statistics = new AppStatisticsRepository(SharedPrefsHelper.get());
        for (int i = 0; i < count; i++) {
            statistics.increaseSavedFilesCount();
        }
    }

    private static boolean panelShown(Activity start) {
        boolean shown = start.findViewById(R.id.rate_us_view).getVisibility() == View.VISIBLE;
        // The panel and the marketing buttons take turns, and every call checks that exactly one
        // of them is visible.
        assertEquals(shown, start.findViewById(R.id.marketing_buttons_container).getVisibility() != View.VISIBLE);
        return shown;
    }

    private static String title(Activity start) {
        return ((TextView) ((TextSwitcher) start.findViewById(R.id.rate_us_title)).getCurrentView()).getText().toString();
    }

    /**
     * Tells the stage by its positive button: Robolectric never moves a TextSwitcher on past its first text.
     */
    private static String positive(Activity start) {
        return ((TextView) start.findViewById(R.id.rate_us_positive_button)).getText().toString();
    }

    @Test
    public void afterTwoSavesTheStartScreenAsksAndALikeOpensTheStorePage() {
        TestSupport.privacyScreenAnswered();
        saves(2);
        Activity start = TestSupport.launch();
        assertTrue(panelShown(start));
        assertEquals("Do you like SquareDroid?", title(start));

        start.findViewById(R.id.rate_us_positive_button).performClick();
        assertEquals(RateStatus.LIKE_APP, storage.getUserRateStatus());
        // After a like, the panel moves on to the rate step, which shows up in the positive
        // button's text.
        assertEquals("Rate", positive(start));
        start.findViewById(R.id.rate_us_positive_button).performClick();

        assertEquals(RateStatus.RATED, storage.getUserRateStatus());
        assertFalse(panelShown(start));
        Intent store = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store app is tried first, so the intent uses the market scheme with this app's
        // package.
        assertEquals("market://details?id=com.torvibex.squaredroid", store.getDataString());
        // Once rated, the panel stays hidden on a new launch.
        assertFalse(panelShown(TestSupport.launch()));
    }

    @Test
    public void thePanelWaitsForTheSecondSaveAndALikeResumesAtTheRateStep() {
        TestSupport.privacyScreenAnswered();
        saves(1);
        // One save is too few; the panel needs two.
        assertFalse(panelShown(TestSupport.launch()));

        // The user said "yes" and left before rating: asked to rate again, with no way to decline.
        storage.setUserRateStatus(RateStatus.LIKE_APP);
        saves(1);
        Activity start = TestSupport.launch();
        assertTrue(panelShown(start));
        assertEquals("Rate", positive(start));
        assertEquals(View.GONE, start.findViewById(R.id.rate_us_negative_button).getVisibility());
    }

    @Test
    public void aDislikeIsForgottenOnceAtTheSixthSaveButNotWhileThePrivacyScreenIsDue() {
        // The privacy screen is left unanswered, so the launch opens the consent activity first.
        // Despite six saves, the panel stays hidden and the stored dislike is untouched.
        storage.setUserRateStatus(RateStatus.DO_NOT_LIKE_APP);
        saves(6);
        Activity start = TestSupport.launch();
        assertEquals(CorePrivacyConsentActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertFalse(panelShown(start));
        assertEquals(RateStatus.DO_NOT_LIKE_APP, storage.getUserRateStatus());

        TestSupport.privacyScreenAnswered();
        start = TestSupport.launch();
        assertTrue(panelShown(start));
        assertEquals("Do you like SquareDroid?", title(start));
        // After the privacy screen is answered, the next launch resets the dislike to NOT_ANSWERED
        // and asks again.
        assertEquals(RateStatus.NOT_ANSWERED, storage.getUserRateStatus());

        start.findViewById(R.id.rate_us_negative_button).performClick();
        assertEquals(RateStatus.DO_NOT_LIKE_APP, storage.getUserRateStatus());
        assertEquals("Send feedback", positive(start));
        // A second decline, at the feedback step, hides the panel without starting any activity.
        start.findViewById(R.id.rate_us_negative_button).performClick();
        assertFalse(panelShown(start));
        assertNull(shadowOf(start).getNextStartedActivity());

        saves(1);
        // The seventh save brings no second reset, so the dislike stays.
        assertFalse(panelShown(TestSupport.launch()));
        assertEquals(RateStatus.DO_NOT_LIKE_APP, storage.getUserRateStatus());
    }

    @Test
    public void theStatusIsKeptByItsIdUnderItsOwnKey() {
        assertEquals(RateStatus.NOT_ANSWERED, storage.getUserRateStatus());
        RateStatus[] byId = {RateStatus.NOT_ANSWERED, RateStatus.RATED, RateStatus.REFUSED_TO_RATE,
                RateStatus.DO_NOT_LIKE_APP, RateStatus.LIKE_APP};
        for (int id = 0; id < byId.length; id++) {
            storage.setUserRateStatus(byId[id]);
            // Each status is stored as its index in byId under MARKETING_USER_RATE_STATUS, and a
            // fresh storage reads it back.
            assertEquals(id, (int) SharedPrefsHelper.get().get("MARKETING_USER_RATE_STATUS", -1));
            assertEquals(byId[id], new RateStatusStorage(SharedPrefsHelper.get()).getUserRateStatus());
        }
        // 5 is one past the last id, so reading it must throw IllegalArgumentException.
        SharedPrefsHelper.get().save("MARKETING_USER_RATE_STATUS", 5);
        try {
            storage.getUserRateStatus();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
