/*
 * Contracts between the start screen's view and presenter: the view opens single-image or bulk
 * editing, and the presenter also receives picked images.
 */
package com.torvibex.squaredroid.features.start;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvibex.core.imagepick.OnImagePickedListener;
import com.torvibex.core.start.CoreStartMvp;

import java.util.List;

public interface SqdrStartMvp {

    interface View extends CoreStartMvp.View {

        void showBulkEditScreen();

        /**
         * A null list opens bulk editing with nothing preselected.
         */
        void showBulkEditScreen(@Nullable List<Uri> uris);

        void showEditScreen(@NonNull Uri uri);

    }

    interface Presenter extends CoreStartMvp.Presenter<View>, OnImagePickedListener {

    }
}
