/*
 * Base activity that builds a model, view and presenter from the MvpProvider factories and drives
 * them from the activity lifecycle. onCreate runs injections, then creates the three objects and
 * restores their state from the saved bundle, then calls view.create. onStart binds the presenter
 * to the view and onStop unbinds it. Saving and restoring both wrap the same Bundle in a
 * StateBundle, and menus, activity results and back presses are forwarded to the view or
 * presenter.
 */
package com.torvibex.core.arch.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.torvibex.core.arch.mvp.model.CoreModel;
import com.torvibex.core.arch.mvp.presenter.CorePresenter;
import com.torvibex.core.arch.mvp.view.CoreView;
import com.torvibex.core.arch.ui.CoreActivityWithResultDelivery;
import com.torvibex.core.base.IntentResult;
import com.torvibex.core.base.StateBundle;

/**
 * All activities that have MVP and Injections support should inherit this class
 */
public abstract class CoreMvpActivity<M extends CoreModel, V extends CoreView, P extends CorePresenter>
        extends CoreActivityWithResultDelivery implements MvpProvider<M, V, P> {

    protected M model;
    protected V view;
    protected P presenter;

    @Nullable
    public M getModel() {
        return null; // Do nothing by default
    }

    /**
     * The model may be null and is then skipped, but view and presenter are dereferenced, so
     * createView and createPresenter must return objects.
     */
    private void initMvp(Bundle savedInstanceState) {
        model = createModel();
        view = createView();
        presenter = createPresenter();

        // And now init state
        if (savedInstanceState != null) {
            StateBundle state = new StateBundle(savedInstanceState);
            if (model != null) {
                model.restoreState(state);
            }
            view.restoreState(state);
            presenter.restoreState(state);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        presenter.onIntentResult(new IntentResult(requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        // The presenter decides: true continues to the default back behavior, false consumes the
        // press.
        if (presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injections run first so the create* factories can use injected dependencies.
        initInjections();
        initMvp(savedInstanceState);
        view.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return view.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        view.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return view.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        view.pause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return view.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        view.resume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes into the same bundle that Android later passes back to onCreate, where initMvp
        // restores model, view and presenter from it.
        StateBundle state = new StateBundle(outState);
        if (model != null) {
            model.saveState(state);
        }
        view.saveState(state);
        presenter.saveState(state);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.bindView(view);
        view.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with bindView in onStart, so presenter and view are linked only between onStart
        // and onStop.
        presenter.unbindView();
        view.stop();
    }
}
