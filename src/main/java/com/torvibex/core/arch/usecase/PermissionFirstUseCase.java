/*
 * Abstract use case that also receives permission results. A grant calls
 * executeAfterPermissionGranted and a denial calls failedToGetPermission, whatever the permission
 * or rationale flag. execute and showPermissionRationale are empty here, and the requester is only
 * stored for subclasses to use.
 */
package com.torvibex.core.arch.usecase;

import com.torvibex.core.arch.permissions.OnPermissionListener;
import com.torvibex.core.arch.permissions.PermissionRequester;

public abstract class PermissionFirstUseCase implements UseCase, OnPermissionListener {

    protected PermissionRequester permissionRequester;

    public PermissionFirstUseCase(PermissionRequester permissionRequester) {
        this.permissionRequester = permissionRequester;
    }

    @Override
    public void execute() {

    }

    @Override
    public void onPermissionDenied(String permission, boolean shouldShowRationale) {
        failedToGetPermission();
    }

    @Override
    public void onPermissionGranted(String permission) {
        executeAfterPermissionGranted();
    }

    @Override
    public void showPermissionRationale(String permission) {

    }

    public abstract void executeAfterPermissionGranted();

    public abstract void failedToGetPermission();
}
