/*
 * Callbacks that report a grant, a denial with its rationale flag, or a rationale request.
 */
package com.torvibex.core.arch.permissions;

public interface OnPermissionListener {

  void onPermissionDenied(String permission, boolean shouldShowRationale);

  void onPermissionGranted(String permission);

  void showPermissionRationale(String permission);
}
