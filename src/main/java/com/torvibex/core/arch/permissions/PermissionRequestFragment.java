/*
 * Concrete permission requester that checks one permission, asks the system for it, or opens the
 * app's settings page, and reports outcomes to the listener. The system's answer comes back
 * through the base class, which calls handlePermissionsResult only once the fragment is resumed.
 * The fragment must be attached before use, because both SystemUtil and the permission check read
 * from the host.
 */
package com.torvibex.core.arch.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.torvibex.core.util.SystemUtil;

public class PermissionRequestFragment extends CorePermissionRequestFragment {
  //---------------------------------------------------------------------------------------------
  // Constants
  //---------------------------------------------------------------------------------------------
  private static final int REQUEST_CODE = 0x10B;
  private static final String TAG = PermissionRequestFragment.class.getSimpleName();

  //---------------------------------------------------------------------------------------------
  // Variables
  //---------------------------------------------------------------------------------------------
  private SystemUtil systemUtil;

  //---------------------------------------------------------------------------------------------
  // Private Methods
  //---------------------------------------------------------------------------------------------
  private Intent getAppSettingsIntent() {
    // Opens the system details screen for this package, which a package: URI identifies; NEW_TASK
    // lets the screen start in its own task.
    Intent intent = new Intent(
        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
        Uri.parse("package:" + systemUtil.getAppPackage()));
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return intent;
  }

  private boolean hasPermission(String permission) {
    // Reads the application from the host activity, so this throws if the fragment is detached and
    // getActivity() is null.
    return ContextCompat.checkSelfPermission(getActivity().getApplication(), permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  //---------------------------------------------------------------------------------------------
  // Public Methods
  //---------------------------------------------------------------------------------------------
  public static PermissionRequestFragment newInstance() {
    return new PermissionRequestFragment();
  }

  //---------------------------------------------------------------------------------------------
  // Override Methods
  //---------------------------------------------------------------------------------------------
  @Override
  public void checkAndRequestPermission(String permission) {
    // Fails fast because every branch below reports through the listener.
    if (listener == null) {
      throw new IllegalStateException(
          "Requested permission without listener set. You should call setListener() first");
    }
    if (hasPermission(permission)) {
      listener.onPermissionGranted(permission);
    } else if (shouldShowRequestPermissionRationale(permission)) {
      // Nothing is requested in this branch; the caller must show its explanation and then call
      // requestPermission itself.
      listener.showPermissionRationale(permission);
    } else {
      requestPermission(permission);
    }
  }

  @Override
  public boolean checkPermission(String permission) {
    return hasPermission(permission);
  }

  @Override
  public void handlePermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    // Results with another request code, or arriving with no listener, are dropped; the base class
    // has already cleared them, so they are not retried.
    if (listener != null && requestCode == REQUEST_CODE) {
      // permissions and grantResults are paired by index, and an empty grantResults produces no
      // callback. Example: one denied permission whose rationale is now due gives
      // onPermissionDenied(permission, true).
      for (int i = 0; i < grantResults.length; i++) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          listener.onPermissionGranted(permissions[i]);
        } else {
          boolean shouldShowRationale = shouldShowRequestPermissionRationale(permissions[i]);
          listener.onPermissionDenied(permissions[i], shouldShowRationale);
        }
      }
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Rebuilt on each attach from the new context; getAppSettingsIntent depends on it.
    systemUtil = new SystemUtil(context);
  }

  @Override
  public void openAppSettingsForPermissions() {
    // Uses the same request code as permission requests, but the settings screen's result arrives
    // through onActivityResult, not handlePermissionsResult.
    startActivityForResult(getAppSettingsIntent(), REQUEST_CODE);
  }

  @Override
  public void requestPermission(String permission) {
    // Wraps the single permission in a one-element array under REQUEST_CODE, so
    // handlePermissionsResult accepts the answer.
    requestPermissions(new String[] { permission }, REQUEST_CODE);
  }
}
