/*
 * Shows and hides one indeterminate, non-cancellable progress dialog through a fragment manager,
 * using the class's simple name as the tag. show packs the message and style resource ids into the
 * fragment arguments. onCreateDialog reads them back to build the ProgressDialog. hide finds the
 * fragment by that same tag and dismisses it.
 */
package com.torvibex.core.arch.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class ProgressDialogFragment extends CoreDialogFragment {

    private static final String ARG_MESSAGE_ID = "message_id";
    private static final String ARG_STYLE_ID = "style_id";
    /**
     * This shared tag lets show skip adding a second dialog and lets hide find the current one.
     */
    private static final String TAG = ProgressDialogFragment.class.getSimpleName();

    public static void hide(FragmentManager fragmentManager) {
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            // Allowing state loss lets hide run even after the host has saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    public static void show(FragmentManager fragmentManager, @StringRes int messageId, @StyleRes int styleId) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_MESSAGE_ID, messageId);
        bundle.putInt(ARG_STYLE_ID, styleId);
        DialogFragment fragment = new ProgressDialogFragment();
        fragment.setArguments(bundle);
        // If a fragment with this tag is already present, the newly built one is discarded unused.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            fragmentManager.beginTransaction().add(fragment, TAG).commit();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), bundle.getInt(ARG_STYLE_ID));
        progressDialog.setMessage(getString(bundle.getInt(ARG_MESSAGE_ID)));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning true for the back key consumes it, so Back cannot close the dialog;
                // other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return progressDialog;
    }
}
