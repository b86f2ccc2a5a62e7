/*
 * Base presenter delegate that holds a permission requester, fixed at construction, through which
 * subclasses request runtime permissions for their bound view.
 */
package com.torvibex.squaredroid.features;

import com.torvibex.core.arch.mvp.presenter.CorePresenterDelegate;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.arch.permissions.PermissionRequester;

public abstract class AppPresenterDelegate<V extends CoreView> extends CorePresenterDelegate<V> {

    protected final PermissionRequester permissionRequester;

    public AppPresenterDelegate(PermissionRequester permissionRequester) {
        this.permissionRequester = permissionRequester;
    }
}
