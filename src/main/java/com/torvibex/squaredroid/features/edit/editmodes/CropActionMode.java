/*
 * Action mode that swaps the square preview for a full crop screen in the main fragment container.
 * The constructor hides the square image container and onDestroyActionMode shows it again, so the
 * two calls must stay paired. The done action reads the rect from the crop fragment, sends it to
 * the listener and then ends the mode. resetToPrevious sends the rect the mode started with.
 */
package com.torvibex.squaredroid.features.edit.editmodes;

import android.graphics.Rect;
import android.net.Uri;
import android.view.ActionMode;
import android.view.MenuItem;

import com.torvibex.squaredroid.R;
import com.torvibex.squaredroid.base.BaseFragmentActionMode;
import com.torvibex.squaredroid.business.model.callback.OnCropRectChangedListener;
import com.torvibex.squaredroid.features.edit.EditView;
import com.torvibex.squaredroid.features.edit.crop.CropFragment;

public class CropActionMode extends BaseFragmentActionMode<CropFragment> {

    private final Uri uri;
    /**
     * This is the starting rect. It is passed to the fragment as its initial selection and resent
     * on reset.
     */
    private final Rect currentCropRect;
    private OnCropRectChangedListener listener;

    public CropActionMode(EditView view, Uri uri, Rect currentCropRect, OnCropRectChangedListener listener) {
        super(view);

        this.uri = uri;
        this.currentCropRect = currentCropRect;
        this.listener = listener;

        view.showSquareImageViewContainer(false);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done:
                // The rect is taken from the fragment at tap time, so it includes any ratio lock
                // and dragging done since the mode opened.
                Rect cropRect = getFragment().getCropRect();
                listener.onCropRectChanged(cropRect);
                view.finishActionMode();
                return true;
            default:
                return super.onActionItemClicked(mode, item);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Super runs first, then the square container is shown again, undoing the hide done in the
        // constructor.
        super.onDestroyActionMode(mode);
        view.showSquareImageViewContainer(true);
    }

    @Override
    public CropFragment createFragment() {
        return CropFragment.newInstance(uri, currentCropRect);
    }

    @Override
    public void setAsDefault() {
        // nothing
    }

    @Override
    public void resetToPrevious() {
        listener.onCropRectChanged(currentCropRect);
    }

    @Override
    public int getActionModeTitle() {
        return R.string.edit_am_title_crop;
    }

    @Override
    public int getContainerId() {
        // Uses the main container, unlike the picker modes here, which use the bottom container.
        return R.id.fragment_container;
    }

    @Override
    public boolean isDoneEnabled() {
        return true;
    }

    @Override
    public boolean isSetAsDefaultEnabled() {
        return false;
    }

    @Override
    public boolean showFab() {
        return true;
    }
}
