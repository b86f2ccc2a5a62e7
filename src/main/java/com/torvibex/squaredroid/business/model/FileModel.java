/*
 * Pairs an image Uri with a local file path resolved from it. The constructor asks UriUtils for a
 * path and keeps it only if it is non-empty and names an existing file. Any exception during
 * resolution is printed and leaves the path null. Both values go into State and come back from it
 * under fixed keys.
 */
package com.torvibex.squaredroid.business.model;

import android.net.Uri;
import android.text.TextUtils;

import com.torvibex.core.arch.CoreApp;
import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.base.State;
import com.torvibex.core.util.UriUtils;

import java.io.File;

public class FileModel implements CoreModel {

    private static final String KEY_URI = "uri";
    private static final String KEY_FILEPATH = "filepath";

    private Uri imageUri;
    private String localFilePath;

    public FileModel(Uri imageUri) {
        this.imageUri = imageUri;

        String tempFilePath = null;
        try {
            tempFilePath = UriUtils.getPath(CoreApp.get(), imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isValidPath(tempFilePath)) this.localFilePath = tempFilePath;
    }

    /**
     * Rejects both null and empty strings through TextUtils before touching the file system.
     */
    private boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getLocalFilePath() {
        // Checks again on every call, because the file may disappear after it was stored. A
        // deleted or never-found file yields "" rather than null.
        if (isValidPath(localFilePath)) return localFilePath;
        else return "";
    }

    @Override
    public void restoreState(State state) {
        imageUri = state.get(KEY_URI);
        localFilePath = state.get(KEY_FILEPATH);
    }

    @Override
    public void saveState(State state) {
        state.put(KEY_URI, imageUri);
        state.put(KEY_FILEPATH, localFilePath);
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Stores the value as given, and getLocalFilePath filters out invalid paths when it is read.
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}
