/*
 * Turns each photo pick, save, load and cleanup step into a fixed event name sent to the injected
 * tracker. Failures that carry an exception are reported twice: once as an event with string
 * parameters built in a hash map, and once through logError with the exception itself. Load
 * failures come in two shapes. trackPhotoLoadFail sends only the enum constant's name, while
 * trackPhotoLoadFailFatal also adds the exception message and, when given, the uri.
 */
package com.torvibex.squaredroid.business.analytics

import android.net.Uri
import com.torvibex.core.analytics.FirebaseAnalyticsTracker

class PhotoAnalytics(private val firebaseAnalyticsTracker: FirebaseAnalyticsTracker) {

    enum class LoadError {
        NO_SPACE,
        FNF_NO_PERMISSION,
        SE_NO_PERMISSION
    }

    enum class LoadErrorFatal {
        IO,
        SECURITY_EXCEPTION,
        FILE_NOT_FOUND,
        PERMISSION,
        UNKNOWN
    }

    fun trackPhotoPickStart() {
        firebaseAnalyticsTracker.logEvent("photo_pick_start")
    }

    fun trackPhotoPickFail() {
        firebaseAnalyticsTracker.logEvent("photo_pick_fail")
    }

    fun trackPhotoPickSuccess() {
        firebaseAnalyticsTracker.logEvent("photo_pick_success")
    }

    fun trackPhotoSaveStart() {
        firebaseAnalyticsTracker.logEvent("photo_save_start")
    }

    fun trackPhotoSaveFail(exception: Exception) {
        val params = hashMapOf<String, String>()
        // A null message becomes an empty string, so the "exception" key is present on every
        // save-fail event.
        params["exception"] = exception.message ?: ""
        firebaseAnalyticsTracker.logEvent("photo_save_fail", params)
        firebaseAnalyticsTracker.logError("photo_save_fail", exception)
    }

    fun trackPhotoSaveSuccess() {
        firebaseAnalyticsTracker.logEvent("photo_save_success")
    }

    fun trackPhotoLoadStart() {
        firebaseAnalyticsTracker.logEvent("photo_load_start")
    }

    fun trackPhotoLoadSuccess() {
        firebaseAnalyticsTracker.logEvent("photo_load_success")
    }

    fun trackPhotoLoadFail(error: LoadError) {
        val params = hashMapOf<String, String>()
        // The parameter is the constant's name, for example "NO_SPACE" for LoadError.NO_SPACE.
        params["error"] = error.name
        firebaseAnalyticsTracker.logEvent("photo_load_fail", params)
    }

    fun trackPhotoLoadFailFatal(error: LoadErrorFatal, uri: Uri?, exception: Exception) {
        val params = hashMapOf<String, String>()
        params["error"] = error.name
        params["exception"] = exception.message ?: ""
        // The "uri" key is added only for a non-null uri; a null uri leaves the key out rather
        // than storing a text for null.
        uri?.let { params["uri"] = it.toString() }

        firebaseAnalyticsTracker.logEvent("photo_load_fail_fatal", params)
        firebaseAnalyticsTracker.logError("photo_load_fail_fatal", exception)
    }

    /**
     * Cleanup errors go only through logError, with no matching logEvent call.
     */
    fun trackPhotoCleanupError(exception: Exception) {
        firebaseAnalyticsTracker.logError("photo_cleanup_error", exception)
    }

    fun trackPhotoBulkEditStart() {
        firebaseAnalyticsTracker.logEvent("photo_bulk_edit_start")
    }
}
