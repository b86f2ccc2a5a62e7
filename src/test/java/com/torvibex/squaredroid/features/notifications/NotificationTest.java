/*
 * Checks the notification shown after saving a photo: its channel, title, view intent and single
 * Share action, then that firing the action cancels the notification and starts a chooser carrying
 * a send intent for the photo's content Uri. Every pending intent on the notification is also run
 * through the platform's own mutability check, reached by reflection.
 */
package com.torvibex.squaredroid.features.notifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.features.start.ShareReceiverActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    /**
     * Android's own check, which Robolectric's PendingIntent leaves out: from an app targeting 31+
     * (this one targets 34), a PendingIntent must say whether it is mutable.
     */
    private static void assertAndroidAccepts(PendingIntent pending) {
        // The check is a hidden static method, so it is reached by reflection with the flags and
        // intent the shadow saved; a rejection surfaces as an exception and fails the test.
        ReflectionHelpers.callStaticMethod(PendingIntent.class, "checkPendingIntent",
                ClassParameter.from(int.class, shadowOf(pending).getFlags()),
                ClassParameter.from(Intent.class, shadowOf(pending).getSavedIntent()),
                ClassParameter.from(Context.class, TestSupport.context()), ClassParameter.from(boolean.class, false));
    }

    @Test
    public void theSavedNotificationSharesThePhotoThroughAChooser() throws Exception {
        // Where saving puts it on a device (Robolectric keeps the public Pictures folder apart).
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/SquareDroid/saved.jpg");
        // mkdirs returns false when the folder already exists, hence the second test.
        assertTrue(saved.getParentFile().mkdirs() || saved.getParentFile().isDirectory());
        assertTrue(saved.createNewFile());
        // The content Uri the app's file provider should give for the saved file.
        Uri content = Uri.parse("content://com.torvibex.squaredroid.fileprovider/public_pictures/SquareDroid/saved.jpg");

        assertTrue(NotificationHelper.showShareNotification(TestSupport.context(), saved.getPath(),
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        ShadowNotificationManager manager = shadowOf((NotificationManager) TestSupport.context().getSystemService(NotificationManager.class));
        // The notification is looked up by the id the share receiver declares.
        Notification notification = manager.getNotification(NotificationShareReceiver.NOTIFICATION_ID);
        assertEquals("678", notification.getChannelId());
        assertEquals("SquareDroid", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent view = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(content, view.getData());
        assertEquals("Share", notification.actions[0].title.toString());
        // All three pending intents on the notification must pass the mutability check.
        for (PendingIntent pending : new PendingIntent[]{notification.contentIntent, notification.deleteIntent, notification.actions[0].actionIntent}) {
            assertAndroidAccepts(pending);
        }

        // Firing the Share action runs the receiver; idling lets it finish before the checks.
        notification.actions[0].actionIntent.send();
        TestSupport.idle();
        // The notification is cancelled once Share is used.
        assertEquals(0, manager.size());
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser leaves out the app's own share receiver, so it cannot be offered as a
        // target.
        assertArrayEquals(new ComponentName[]{new ComponentName(TestSupport.context(), ShareReceiverActivity.class)},
                chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The send intent carries the same content Uri as the view intent.
        assertEquals(content, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
