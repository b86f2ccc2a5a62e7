/*
 * View for the start screen that turns presenter requests into navigation. Each method starts
 * another activity from the host activity or hands off to PhUtils. The no-argument bulk-edit call
 * forwards to the list variant with null.
 */
package com.torvibex.squaredroid.features.start;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvibex.core.start.CoreStartView;
import com.torvibex.squaredroid.features.bulk.BulkListActivity;
import com.torvibex.squaredroid.features.edit.EditActivity;
import com.torvibex.squaredroid.features.settings.ui.SqdrSettingsActivity;
import com.torvibex.squaredroid.utils.PhUtils;

import java.util.List;

public class SqdrStartView extends CoreStartView<SqdrStartActivity> implements SqdrStartMvp.View {

    public SqdrStartView(SqdrStartActivity activity, SqdrStartContentProvider contentProvider) {
        super(activity, contentProvider);
    }

    @Override
    public void showBulkEditScreen() {
        // Null is passed to BulkListActivity as an empty preselection.
        showBulkEditScreen(null);
    }

    @Override
    public void showEditScreen(@NonNull Uri selectedPhoto) {
        EditActivity.start(activity(), selectedPhoto);
    }

    @Override
    public void showGetProScreen() {
         // The position key tells showPremiumOffering that the offer came from the home screen.
         PhUtils.showPremiumOffering(activity(), PhUtils.HOME_SCREEN_BE_PREMIUM);
    }

    @Override
    public void showSettingsScreen() {
        SqdrSettingsActivity.start(activity());
    }

    @Override
    public void showBulkEditScreen(@Nullable List<Uri> urisToPre) {
        BulkListActivity.start(activity(), urisToPre);
    }
}
