/*
 * Runs the storage permission check that has to pass before an image pick starts, then hands off
 * to the image picker. A caller chooses single or multiple mode, which is stored; below Android 13
 * (API 33) the permission requester is asked for write storage access, while on newer versions
 * picking starts at once. The requester's answers come back through the listener methods below,
 * which bindView registers together with the picker's error listener. A grant runs the stored pick
 * mode, and a denial shows either a rationale dialog or a snackbar leading to the app settings.
 */
package com.torvibex.squaredroid.features;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.arch.permissions.OnPermissionListener;
import com.torvibex.core.arch.permissions.PermissionRequester;
import com.torvibex.core.arch.ui.fragment.NegativeAction;
import com.torvibex.core.arch.ui.fragment.PositiveAction;
import com.torvibex.core.business.string.ImagePickerTextProvider;
import com.torvibex.core.imagepick.ImagePicker;
import com.torvibex.core.imagepick.OnImagePickedListener;
import com.torvibex.squaredroid.features.settings.UserSettings;

public abstract class AppStoragePermissionPresenterDelegate<V extends CoreView<?>> extends AppPresenterDelegate<V>
    implements OnImagePickedListener, OnPermissionListener {

    protected static final String PHOTO_PERMISSION = "android.permission.READ_MEDIA_IMAGES";
    protected static final String STORAGE_PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

    public enum PickType {SINGLE, MULTIPLE}

    private ImagePicker imagePicker;
    private ImagePickerTextProvider imagePickerTextProvider;
    private UserSettings userSettings;
    /**
     * Kept between the permission request and its asynchronous grant callback, so that
     * onStoragePermissionGranted knows which pick to start.
     */
    private PickType pickType;

    protected PositiveAction appSettingsRunnable = new PositiveAction() {
        @Override
        public void run() {
            permissionRequester.openAppSettingsForPermissions();
        }
    };
    /**
     * Opens the system internal storage settings screen through the bound view.
     */
    protected PositiveAction openStorageSettingsRunnable = new PositiveAction() {
        @Override
        public void run() {
            Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
            view.start(intent);
        }
    };

    public AppStoragePermissionPresenterDelegate(ImagePicker imagePicker, PermissionRequester requester,
                                                 UserSettings userSettings,
                                                 ImagePickerTextProvider imagePickerTextProvider) {
        super(requester);
        this.imagePicker = imagePicker;
        this.userSettings = userSettings;
        this.imagePickerTextProvider = imagePickerTextProvider;
    }

    /**
     * Defaults to single-image mode; the pick-error retry also comes through here, so a retry
     * after a multiple pick runs as a single pick.
     */
    protected void checkStoragePermissionAndNotifyWhenGranted() {
        checkStoragePermissionAndNotifyWhenGranted(PickType.SINGLE);
    }

    protected void checkStoragePermissionAndNotifyWhenGranted(PickType pickType) {
        this.pickType = pickType;

        // Below API 33 a runtime storage check is made; from API 33 on the check is skipped and
        // the grant path runs directly.
        if (needToCheckPermissions()) {
            // TODO: Implement permission for viewing photos.
            permissionRequester.checkAndRequestPermission(STORAGE_PERMISSION);
        } else {
            onStoragePermissionGranted();
        }
    }

    protected boolean needToCheckPermissions() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Requests again without a prior check; it runs when the user accepts the rationale dialog.
     */
    private void requestPermissionAndShowImagePickingUi() {
        // TODO: Implement permission for viewing photos.
        permissionRequester.requestPermission(STORAGE_PERMISSION);
    }

    /**
     * The negative button goes to the onStoragePermissionDenied hook, which does nothing unless a
     * subclass overrides it; the positive button requests the permission again.
     */
    private void showRationaleWithGrantPermissionRequest() {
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
            }
        );
    }

    /**
     * Used when the requester reports that no rationale should be shown; the snackbar action opens
     * the app settings through appSettingsRunnable.
     */
    private void showSnackbarWithAppSettingsShortcut() {
        view.showSnackbarWithAction(imagePickerTextProvider.getStoragePermissionNeededSnackbarTextProvider(),
            appSettingsRunnable);
    }

    @Override
    public void bindView(V view) {
        super.bindView(view);

        // Both listeners point at this delegate, so pick errors and permission results arrive in
        // the methods below.
        imagePicker.setListener(this);
        permissionRequester.setListener(this);
    }

    // ----- Image Pick Listener -----

    @Override
    public void onImagePickError() {
        view.showSnackbarWithAction(imagePickerTextProvider.getImagePickErrorSnackbarTextProvider(),
            new PositiveAction() {
                @Override
                public void run() {
                    checkStoragePermissionAndNotifyWhenGranted();
                }
            }
        );
    }

    @Override
    public void onTemporaryFileCreationError(Exception e) {

    }

    // ----- Permission Listener -----

    @Override
    public void onPermissionDenied(String permission, boolean shouldShowRationale) {
        if (shouldShowRationale) {
            showRationaleWithGrantPermissionRequest();
        } else {
            showSnackbarWithAppSettingsShortcut();
        }
    }

    @Override
    public void onPermissionGranted(String permission) {
        // Grants for any other permission are ignored.
        if (STORAGE_PERMISSION.equals(permission)) {
            onStoragePermissionGranted();
        }
    }

    protected void onStoragePermissionGranted() {
        // Runs whichever mode the last permission check stored.
        switch (pickType) {
            case SINGLE: {
                pickSingleImage();
                break;
            }
            case MULTIPLE: {
                pickMultipleImages();
                break;
            }
        }
    }

    protected void onStoragePermissionDenied() {

    }

    protected void pickSingleImage() {
        // The user setting chooses between the picker's two ways of opening photos.
        imagePicker.pickSingleImage(userSettings.useAlternativeWayToOpenPhotos());
    }

    protected void pickMultipleImages() {
        imagePicker.pickMultipleImages(userSettings.useAlternativeWayToOpenPhotos());
    }

    @Override
    public void showPermissionRationale(String permission) {
        showRationaleWithGrantPermissionRequest();
    }
    // -------------------------------
}
