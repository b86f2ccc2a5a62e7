/*
 * Holds the URI of the picked image and the local file path resolved from it, and saves or
 * restores both through State. The path counts only while it names an existing file, and cleanup
 * deletes that file when it lies in the app's external data directory.
 */
package com.torvibex.squaredroid.business.model;

import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.core.arch.CoreApp;
import com.torvibex.core.base.Restorable;
import com.torvibex.core.base.State;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.core.util.UriUtils;

import java.io.File;

public class FileStore
        extends BaseStore
        implements Restorable {
    private static final String KEY_URI = "uri";
    private static final String KEY_FILEPATH = "filepath";

    private Uri imageUri;
    private String localFilePath;

    public FileStore(Uri imageUri) {
        this.imageUri = imageUri;
        String path = null;
        try {
            // Resolution errors are swallowed, so construction never fails on them and the path
            // stays null.
            path = UriUtils.getPath(CoreApp.get(), imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isValidPath(path)) {
            this.localFilePath = path;
        }
    }

    private boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    @Override
    public void cleanup() {
        String localFilePath = getLocalFilePath();
        // getLocalFilePath gives an empty string for a null or vanished path, and the prefix check
        // limits deletion to files in the app's own external data directory.
        if (!localFilePath.isEmpty() && localFilePath.startsWith(StorageUtilStatic.getAppExternalDataDirectoryPath())) {
            try {
                new File(localFilePath).delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getLocalFilePath() {
        // The file is checked on every call, so a path that was valid at construction reads as
        // empty once the file is gone.
        return isValidPath(localFilePath) ? this.localFilePath : "";
    }

    @Override
    public void restoreState(State state) {
        // Restored values are not checked here; the getter filters the path when it is read.
        this.imageUri = state.get(KEY_URI);
        this.localFilePath = state.get(KEY_FILEPATH);
    }

    @Override
    public void saveState(State state) {
        state.put(KEY_URI, imageUri);
        state.put(KEY_FILEPATH, this.localFilePath);
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}
