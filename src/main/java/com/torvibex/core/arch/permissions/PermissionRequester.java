/*
 * Contract for checking, requesting and explaining runtime permissions; outcomes go to the
 * OnPermissionListener set through WithListener.
 */
package com.torvibex.core.arch.permissions;

import com.torvibex.core.base.WithListener;

public interface PermissionRequester extends WithListener<OnPermissionListener> {

  void checkAndRequestPermission(String permission);

  boolean checkPermission(String permission);

  void openAppSettingsForPermissions();

  void requestPermission(String permission);
}
