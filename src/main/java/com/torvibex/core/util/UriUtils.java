package com.torvibex.core.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reading pictures and their uris.
 */
public class UriUtils extends CoreUtilStatic {

    public static InputStream createInputStream(Uri uri) throws IOException {
        return app.getContentResolver().openInputStream(uri);
    }

    /**
     * The file path behind a file or media store uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return null;
    }

    public static Uri getUriFromIntent(Intent intent, String key) {
        return intent.getParcelableExtra(key);
    }

    /**
     * The uris stored under key, as an Object[] or a Uri[]; an empty list when there are none.
     */
    public static List<Uri> getUrisFromIntent(Intent intent, String key) {
        List<Uri> uris = new ArrayList<>();
        Bundle extras = intent.getExtras();
        Object[] values = extras == null ? null : (Object[]) extras.get(key);
        if (values != null) {
            for (Object value : values) {
                uris.add((Uri) value);
            }
        }
        return uris;
    }

    /**
     * Keeps read access to a picked document across restarts, when the picker offers it.
     */
    public static void takePersistableUriPermission(Intent data, Uri uri) {
        if ((data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            try {
                app.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
}
