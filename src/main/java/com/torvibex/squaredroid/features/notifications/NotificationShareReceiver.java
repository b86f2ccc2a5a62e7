/*
 * Handles the share action from the save notification. It rebuilds a send intent for the saved
 * image's Uri and opens a chooser that excludes this app's share target where the platform
 * supports it. Before launching the chooser, it dismisses the notification and the status bar.
 */
package com.torvibex.squaredroid.features.notifications;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.features.start.ShareReceiverActivity;

public class NotificationShareReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.torvibex.squaredroid.SHARE";

    /**
     * Shared with NotificationHelper, which posts under this id, so cancel removes that
     * notification.
     */
    public static final int NOTIFICATION_ID = 7452;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/*");
        // Assumes the broadcast carries extras; NotificationHelper always puts EXTRA_STREAM.
        sendIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable) intent.getExtras().get(Intent.EXTRA_STREAM));

        final Intent chooserIntent = Intent.createChooser(sendIntent,
                context.getString(R.string.save_notification_share_via));
        chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        //exclude our app from share apps list
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, new ComponentName[]{new ComponentName(
                    context, ShareReceiverActivity.class)});
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
        //collapse notification
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Starting from a receiver context requires FLAG_ACTIVITY_NEW_TASK, which is set above.
        context.startActivity(chooserIntent);
    }

}
