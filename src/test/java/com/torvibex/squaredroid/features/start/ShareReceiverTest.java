/*
 * Robolectric tests for shared content: each share intent is resolved through the package manager
 * to the activity the manifest registers, started there, and must finish at once after forwarding.
 * One shared image goes to EditActivity under the "squaredroid_uri" extra, several go to
 * BulkListActivity under "uris", and a share carrying no stream starts nothing.
 */
package com.torvibex.squaredroid.features.start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.torvibex.squaredroid.TestSupport;
import com.torvibex.squaredroid.features.bulk.BulkListActivity;
import com.torvibex.squaredroid.features.edit.EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareReceiverTest {

    /**
     * Delivers the share as Android does: to the activity the manifest names for it.
     */
    private static Activity share(Intent intent) {
        // Resolving the implicit intent checks the manifest's routing; the assertion fails if
        // another activity would receive the share.
        ResolveInfo target = TestSupport.context().getPackageManager().resolveActivity(intent, 0);
        assertEquals(ShareReceiverActivity.class.getName(), target.activityInfo.name);
        // The intent is made explicit with the resolved component so the receiver is started
        // exactly as Android would start it.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity receiver = TestSupport.start(ShareReceiverActivity.class, intent);
        assertTrue(receiver.isFinishing());
        return receiver;
    }

    @Test
    public void anImageSharedByAnotherAppOpensInTheEditor() throws Exception {
        Uri photo = TestSupport.picture("shared", 40, 30);
        Activity receiver = share(new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo));

        Intent edit = shadowOf(receiver).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo, edit.getParcelableExtra("squaredroid_uri"));
    }

    @Test
    public void severalImagesOpenTheBulkListAndNoneOpensNothing() throws Exception {
        ArrayList<Uri> photos = new ArrayList<>(Arrays.asList(TestSupport.picture("a", 40, 30), TestSupport.picture("b", 30, 40)));
        Activity receiver = share(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos));

        Intent bulk = shadowOf(receiver).getNextStartedActivity();
        assertEquals(BulkListActivity.class.getName(), bulk.getComponent().getClassName());
        assertArrayEquals(photos.toArray(), bulk.getParcelableArrayExtra("uris"));

        // An image share with no EXTRA_STREAM still finishes the receiver but starts no other
        // screen.
        assertNull(shadowOf(share(new Intent(Intent.ACTION_SEND).setType("image/png"))).getNextStartedActivity());
    }
}
