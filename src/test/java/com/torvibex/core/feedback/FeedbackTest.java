/*
 * Robolectric tests of the feedback screen, with AsyncTasks run inline. One test goes all the way
 * from the launcher: a dislike on the start screen opens FeedbackActivity, and sending wraps a
 * mailto ACTION_SENDTO intent in a chooser whose body is the typed text, a blank line and the
 * device details. The other tests start FeedbackActivity from the intent its start() builds and
 * check the blank-text and no-mail-app toasts, cancel's two steps and the device line. The helpers
 * reach the buttons, which have no ids, by their position under the text field.
 */
package com.torvibex.core.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torvibex.core.util.SharedPrefsHelper;
import com.torvibex.core.util.SystemUtil;
import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.business.marketing.AppFeedbackTextProvider;
import com.torvibex.squaredroid.features.settings.AppStatisticsRepository;
import com.torvibex.squaredroid.features.start.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() {
        // Each AsyncTask runs where it is executed, so background work is done by the time the
        // main looper idles.
        TestSupport.runTasksInline();
    }

    private static EditText text(Activity feedback) {
        return feedback.findViewById(R.id.text);
    }

    /**
     * The layout's buttons have no ids: cancel, then send, in the row under the text.
     */
    private static void click(Activity feedback, int button) {
        ((ViewGroup) ((ViewGroup) text(feedback).getParent()).getChildAt(1)).getChildAt(button).performClick();
    }

    private static final int CANCEL = 0;
    private static final int SEND = 1;

    private static Intent feedbackIntent() {
        // A bare Activity only records the intent FeedbackActivity.start builds. The tests then
        // start FeedbackActivity themselves with that intent, extras included.
        Activity from = Robolectric.setupActivity(Activity.class);
        FeedbackActivity.start(from, new AppFeedbackTextProvider());
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aDislikeOnTheStartScreenLeadsToAMailWithTheDeviceDetails() {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setModel("Pixel 3");
        // Marks the privacy screen as shown, as after a first start, before the launcher runs.
        TestSupport.privacyScreenAnswered();
        AppStatisticsRepository statistics = new AppStatisticsRepository(SharedPrefsHelper.get());
        statistics.increaseSavedFilesCount();
        statistics.increaseSavedFilesCount();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(TestSupport.context(), SplashActivity.class);
        // SplashActivity first, then the screen it starts, with the intent passed through a
        // Parcel.
        Activity start = TestSupport.next(TestSupport.start(SplashActivity.class, launcher));

        start.findViewById(R.id.rate_us_negative_button).performClick();
        // The negative button first, then the positive one; the activity the start screen asks for
        // after these two clicks must be FeedbackActivity.
        start.findViewById(R.id.rate_us_positive_button).performClick();
        Activity feedback = TestSupport.next(start);
        assertTrue(feedback instanceof FeedbackActivity);
        assertEquals("Write your feedback here", text(feedback).getHint().toString());

        text(feedback).setText("Crop is too tight & slow?");
        click(feedback, SEND);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri data = mail.getData();
        assertEquals("mailto", data.getScheme());
        // getSchemeSpecificPart is the decoded form, so the typed "&" and "?" are compared as
        // written. After the text comes a blank line, then the app version, the Android version,
        // and the maker with the model.
        assertEquals("support@example.com?subject=SquareDroid feedback&body=Crop is too tight & slow?\n\n"
                + "App version 3.1.6\nAndroid version 15\nGoogle Pixel 3", data.getSchemeSpecificPart());
    }

    @Test
    public void emptyTextIsRefusedAndAMissingMailAppIsSaid() {
        Activity feedback = TestSupport.start(FeedbackActivity.class, feedbackIntent());
        // Only spaces and a line break: the screen treats this as empty, shows a toast and starts
        // nothing.
        text(feedback).setText(" \n ");
        click(feedback, SEND);
        assertEquals("Please write something first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        // From here Robolectric throws ActivityNotFoundException for an intent that no activity
        // resolves, as when no mail app is installed, and the screen answers with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        text(feedback).setText("Hello");
        click(feedback, SEND);
        assertEquals("No e-mail app found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelFirstClearsTheTextThenCloses() {
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class, feedbackIntent()).setup();
        text(controller.get()).setText("Half written");
        // The half-written text must survive the activity being recreated.
        controller.recreate();
        Activity feedback = controller.get();
        assertEquals("Half written", text(feedback).getText().toString());

        // The first cancel, with text present, empties the field and keeps the screen open; the
        // second, on an empty field, finishes it.
        click(feedback, CANCEL);
        assertEquals("", text(feedback).getText().toString());
        assertFalse(feedback.isFinishing());
        click(feedback, CANCEL);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theDeviceIsNamedOnceWhenTheModelStartsWithTheMaker() {
        // Built before the Build values are set, yet the result shows them, so getAllInfo reads
        // the maker and model when it is called.
        FeedbackInfoUtil info = new FeedbackInfoUtil(TestSupport.context(), new SystemUtil(TestSupport.context()));
        ShadowBuild.setManufacturer("OnePlus");
        ShadowBuild.setModel("OnePlus 9");
        // The model already begins with the maker, so the maker is named once, unlike "Google
        // Pixel 3" in the mail test.
        assertEquals("App version 3.1.6\nAndroid version 15\nOnePlus 9", info.getAllInfo());
    }
}
