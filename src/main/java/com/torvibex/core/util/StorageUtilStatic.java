package com.torvibex.core.util;

import android.media.MediaScannerConnection;
import android.os.Environment;

import com.torvibex.core.arch.CoreApp;

import java.io.File;

/**
 * Where the app keeps its temporary files and saves its pictures. Directory paths end with a
 * separator, so a file name can be appended directly.
 */
public class StorageUtilStatic extends CoreUtilStatic {

    public static File getAppExternalDataDirectoryFile() {
        return app.getExternalFilesDir(null);
    }

    public static String getAppExternalDataDirectoryPath() {
        return getAppExternalDataDirectoryFile().getAbsolutePath() + File.separator;
    }

    /**
     * The app's folder inside the public directory of the given type, e.g. Pictures/SquareDroid/.
     */
    public static String getExternalPublicDirectory(String type) {
        File directory = new File(Environment.getExternalStoragePublicDirectory(type),
                CoreApp.get().getPublicStorageAppFolderName());
        return directory.getAbsolutePath() + File.separator;
    }

    public static boolean isMediaStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Tells the media store about a new picture, so galleries show it.
     */
    public static void scanImageMedia(File file) {
        MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, null, null);
    }
}
