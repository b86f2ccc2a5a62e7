/*
 * Start-screen presenter that makes sure the photo permission is held before it opens the image
 * picker for one or many images. checkStoragePermissionAndNotifyWhenGranted records the pick type
 * and asks the permission requester to check. The requester's callbacks then lead to picking on a
 * grant, to a rationale dialog on a first denial or a rationale request, and to an app-settings
 * snackbar on a later denial. bindView must run first, since it registers this presenter as
 * listener on both the picker and the requester. Below API 33 the requested permission is
 * WRITE_EXTERNAL_STORAGE; from API 33 it is READ_MEDIA_IMAGES.
 */
package com.torvibex.squaredroid.features;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.CallSuper;

import com.torvibex.core.arch.permissions.OnPermissionListener;
import com.torvibex.core.arch.permissions.PermissionRequester;
import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.business.string.ImagePickerTextProvider;
import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.imagepick.OnImagePickedListener;
import com.torvibex.core.start.CoreStartMvp;
import com.torvibex.core.start.CoreStartPresenter;
import com.torvibex.squaredroid.features.settings.UserSettings;

public abstract class SqdrAppStartStoragePermissionPresenterDelegate<V extends CoreStartMvp.View>
        extends CoreStartPresenter<V>
        implements OnImagePickedListener, OnPermissionListener {

    // ========================================================================
    // Inner classes & interfaces
    // ========================================================================

    public enum PickType {
        SINGLE,
        MULTIPLE
    }

    // ========================================================================
    // Constants & variables
    // ========================================================================

    protected static final String STORAGE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Requests use this constant only on API 33 and above; both request methods branch on the same
     * SDK check and use STORAGE_PERMISSION on older versions.
     */
    protected static final String PHOTO_PERMISSION = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_IMAGES : "";

    private ImagePicker imagePicker;
    private PermissionRequester permissionRequester;
    private UserSettings userSettings;
    private ImagePickerTextProvider imagePickerTextProvider;

    /**
     * Written on every check call and read by onStoragePermissionGranted after a grant. It is null
     * until the first check, so that call must come before any grant callback reaches the switch.
     */
    private PickType pickType;

    /**
     * Snackbar action that sends the user to this app's settings page; it is shown after a
     * repeated denial.
     */
    protected PositiveAction appSettingsRunnable = new PositiveAction() {
        @Override
        public void run() {
            permissionRequester.openAppSettingsForPermissions();
        }
    };

    /**
     * Action that opens the device's internal storage settings screen through the view.
     */
    protected PositiveAction openStorageSettingsRunnable = new PositiveAction() {
        @Override
        public void run() {
            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            view.start(intent);
        }
    };

    // ========================================================================
    // Constructors
    // ========================================================================

    public SqdrAppStartStoragePermissionPresenterDelegate(
            ImagePicker imagePicker,
            PermissionRequester permissionRequester,
            UserSettings userSettings,
            ImagePickerTextProvider imagePickerTextProvider) {
        this.imagePicker = imagePicker;
        this.permissionRequester = permissionRequester;
        this.userSettings = userSettings;
        this.imagePickerTextProvider = imagePickerTextProvider;
    }

    // ========================================================================
    // Overridden methods
    // ========================================================================

    @Override
    @CallSuper
    public void bindView(V view) {
        super.bindView(view);
        // Registering this presenter on both the picker and the requester is what routes their
        // results to the callbacks below.
        imagePicker.setListener(this);
        permissionRequester.setListener(this);
    }

    // ============================================================================================
    // Class methods
    // ============================================================================================

    protected void onStoragePermissionDenied() {
    }

    @CallSuper
    protected void checkStoragePermissionAndNotifyWhenGranted() {
        checkStoragePermissionAndNotifyWhenGranted(PickType.SINGLE);
    }

    @CallSuper
    protected void checkStoragePermissionAndNotifyWhenGranted(PickType pickType) {
        this.pickType = pickType;
        // If a subclass returns false from needToCheckPermissions, picking starts immediately and
        // no permission request is made.
        if (needToCheckPermissions()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissionRequester.checkAndRequestPermission(STORAGE_PERMISSION);
            } else {
                permissionRequester.checkAndRequestPermission(PHOTO_PERMISSION);
            }
        } else {
            onStoragePermissionGranted();
        }
    }

    protected void onStoragePermissionGranted() {
        // Example: after checkStoragePermissionAndNotifyWhenGranted(PickType.MULTIPLE) followed by
        // a grant, this calls pickMultipleImages.
        switch (pickType) {
            case SINGLE:
                pickSingleImage();
                break;
            case MULTIPLE:
                pickMultipleImages();
                break;
        }
    }

    /**
     * Returns true by default; override it to return false to skip the permission step entirely.
     */
    protected boolean needToCheckPermissions() {
        return true;
    }

    protected void pickSingleImage() {
        // The user setting is passed as a boolean that selects which way the picker opens photos.
        imagePicker.pickSingleImage(userSettings.useAlternativeWayToOpenPhotos());
    }

    protected void pickMultipleImages() {
        imagePicker.pickMultipleImages(userSettings.useAlternativeWayToOpenPhotos());
    }

    private void requestPermissionAndShowImagePickingUi() {
        // Reached only from the rationale dialog's positive action, this method requests the
        // permission without a prior check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            permissionRequester.requestPermission(STORAGE_PERMISSION);
        } else {
            permissionRequester.requestPermission(PHOTO_PERMISSION);
        }
    }

    private void showSnackbarWithAppSettingsShortcut() {
        view.showSnackbarWithAction(imagePickerTextProvider.getStoragePermissionNeededSnackbarTextProvider(),
                appSettingsRunnable);
    }

    private void showRationaleWithGrantPermissionRequest() {
        // A negative answer calls the onStoragePermissionDenied hook, which is empty by default; a
        // positive answer requests the permission again.
        view.showBottomDialog(imagePickerTextProvider.getStoragePermissionNeededTextProvider(),
                new NegativeAction() {
                    @Override
                    public void run() {
                        onStoragePermissionDenied();
                    }
                },
                new PositiveAction() {
                    @Override
                    public void run() {
                        requestPermissionAndShowImagePickingUi();
                    }
                });
    }

    // ============================================================================================
    // Overridden methods
    // ============================================================================================

    @Override
    @CallSuper
    public void onImagePickError() {
        view.showSnackbarWithAction(imagePickerTextProvider.getImagePickErrorSnackbarTextProvider(),
                new PositiveAction() {
                    @Override
                    public void run() {
                        // The retry always restarts with PickType.SINGLE, whatever type the failed
                        // pick used.
                        checkStoragePermissionAndNotifyWhenGranted();
                    }
                });
    }

    @Override
    @CallSuper
    public void showPermissionRationale(String permission) {
        // The permission name is not used; the same rationale dialog is shown for any permission.
        showRationaleWithGrantPermissionRequest();
    }

    @Override
    @CallSuper
    public void onPermissionGranted(String permission) {
        // Grants for any other permission are ignored, so no picker opens for them.
        if (STORAGE_PERMISSION.equals(permission) || PHOTO_PERMISSION.equals(permission)) {
            onStoragePermissionGranted();
        }
    }

    @Override
    @CallSuper
    public void onPermissionDenied(String permission, boolean isFirstRequest) {
        // A first denial gets the rationale dialog; any later denial only shows the snackbar that
        // leads to app settings.
        if (isFirstRequest) {
            showRationaleWithGrantPermissionRequest();
        } else {
            showSnackbarWithAppSettingsShortcut();
        }
    }

    @Override
    @CallSuper
    public void onTemporaryFileCreationError(Exception exception) {
    }

}
