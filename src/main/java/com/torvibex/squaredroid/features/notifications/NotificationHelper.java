/*
 * Shows a notification after an image is saved. The notification carries a big-picture preview,
 * opens the file in a viewer when tapped, and has a share action. The share action broadcasts to
 * NotificationShareReceiver with the file Uri, and the receiver opens a chooser and cancels the
 * notification by its shared NOTIFICATION_ID. On API 26+ the channel is created before building,
 * and only if it doesn't exist yet.
 */
package com.torvibex.squaredroid.features.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.DrawableCompat;

import com.torvibex.core.arch.CoreApp;
import com.torvibex.core.util.Strings;
import com.torvibex.squaredroid.R;

import java.io.File;

public class NotificationHelper {

    /**
     * Used both to register the channel and to build the notification, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "678";

    /**
     * Returns early if the channel is already registered, so repeated calls only create it once.
     */
    private static void createNotificationChannel(final Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager == null) {
                return;
            }
            if (notificationManager.getNotificationChannel(CHANNEL_ID) != null) {
                return;
            }
            final CharSequence name = context.getString(R.string.channel_name);
            final String description = context.getString(R.string.channel_description);
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @SuppressLint("RestrictedApi")
    private static Bitmap getBitmapFromVectorDrawable(final Context context, final int drawableId) {
        Drawable origin = AppCompatDrawableManager.get().getDrawable(context, drawableId);
        // The drawable is mutated so setBounds affects this copy and not the shared drawable
        // state.
        Drawable drawable = DrawableCompat.wrap(origin).mutate();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns whether the notification was posted; a failure inside notify gives false and is not
     * rethrown.
     */
    public static boolean showShareNotification(final Context context, final String savedFilePath, final Bitmap bitmap) {
        final String title = Strings.getString(R.string.app_name);
        final Uri savedFileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            savedFileUri = FileProvider.getUriForFile(CoreApp.get(), context.getString(R.string.file_provider_authority),
                    new File(savedFilePath));
        } else {
            savedFileUri = Uri.fromFile(new File(savedFilePath));
        }
        // This is an explicit broadcast to NotificationShareReceiver, which reads EXTRA_STREAM to
        // build the share intent.
        final Intent shareIntent = new Intent(context, NotificationShareReceiver.class);
        shareIntent.setAction(NotificationShareReceiver.ACTION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, savedFileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final Intent imageViewIntent = new Intent(Intent.ACTION_VIEW);
        imageViewIntent.setDataAndType(savedFileUri, "image/*");
        // The viewer is started from a non-activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        imageViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        imageViewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final Intent emptyIntent = new Intent();

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent that matches, so a new save's
        // Uri is not lost to an old one; FLAG_IMMUTABLE is required on API 31+.
        final PendingIntent sharePendingIntent = PendingIntent.getBroadcast(context, 0, shareIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final PendingIntent imageViewPendingIntent = PendingIntent.getActivity(context, 0, imageViewIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // An intent with no target is given as the delete intent, so dismissing the notification
        // does nothing.
        final PendingIntent emptyPendingIntent = PendingIntent.getActivity(context, 0, emptyIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Done before notify, because on API 26+ a notification for a missing channel is not
        // shown.
        createNotificationChannel(context);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        builder.setSmallIcon(R.drawable.ic_action_social_share);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(title);
        builder.setContentText(Strings.getString(R.string.save_success));
        builder.setAutoCancel(true);
        builder.setContentIntent(imageViewPendingIntent);
        builder.setDeleteIntent(emptyPendingIntent);
        builder.addAction(R.drawable.ic_action_social_share, Strings.getString(R.string.save_notification_share_action), sharePendingIntent);

        // The style wraps the builder, so style.build() returns the notification with both the
        // builder fields and the big picture.
        final NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);

        style.bigPicture(bitmap);
        style.setBigContentTitle(title);
        style.setSummaryText(Strings.getString(R.string.save_success));

        Notification notification = style.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            notificationManager.notify(NotificationShareReceiver.NOTIFICATION_ID, notification);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
