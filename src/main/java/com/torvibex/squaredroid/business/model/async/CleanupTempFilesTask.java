/*
 * Background task that deletes every entry listed in the app's external data directory and reports
 * a failure to analytics; it produces no result.
 */
package com.torvibex.squaredroid.business.model.async;

import com.torvibex.core.concurrency.CoreAsyncTask;
import com.torvibex.core.util.StorageUtilStatic;
import com.torvibex.squaredroid.business.analytics.PhotoAnalytics;

import java.io.File;

public class CleanupTempFilesTask
        extends CoreAsyncTask<Void, Void, Void> {

    private PhotoAnalytics analytics;

    public CleanupTempFilesTask(PhotoAnalytics analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onException(Exception e) {
        super.onException(e);
        analytics.trackPhotoCleanupError(e);
    }

    @Override
    public void onResult(Void result) {
        // do nothing
    }

    @Override
    public Void performInBackground(Void... params) throws Exception {
        Exception finalException = null;
        File temporalDirectoryFile = StorageUtilStatic.getAppExternalDataDirectoryFile();
        File[] possibleTempFiles = temporalDirectoryFile.listFiles();
        // listFiles gives null when the directory is absent or cannot be read, which counts as
        // nothing to clean.
        if (possibleTempFiles == null) {
            return null;
        }
        for (File possibleTempFile : possibleTempFiles) {
            try {
                possibleTempFile.delete();
            } catch (Exception e) {
                // Only the last exception is kept, and it is thrown after the loop, so one failing
                // file does not stop the rest from being tried.
                finalException = e;
                e.printStackTrace();
            }
        }
        if (finalException != null) {
            throw finalException;
        }
        return null;
    }
}
