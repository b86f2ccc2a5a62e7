/*
 * Shows a dialog listing the apps that can receive content of a given MIME type and reports the
 * package the user taps. The factory methods pack the title, MIME type, excluded packages and
 * preferred packages into the fragment arguments. onCreateDialog reads them back, asks
 * IntentHelper for matching apps, sorts the preferred ones first and binds them through
 * AppAdapter. The choice goes to the inherited listener as a package name.
 */
package com.torvibex.core.sharing;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.torvibex.core.arch.ui.fragment.dialog.CoreDialogFragment;
import com.torvibex.core.util.IntentHelper;
import com.torvibex.core.util.Strings;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareDialogFragment extends CoreDialogFragment<OnShareAppChosenListener> {

    /**
     * Despite its name, this key stores the resolved title text, not a resource id.
     */
    private static final String ARG_TITLE_ID = "titleId";
    private static final String ARG_EXCLUDED_PACKAGES = "excludedPackages";
    private static final String ARG_FIRST_ORDER_PACKAGES = "firstOrderPackages";
    private static final String ARG_MIME_TYPE = "mimeType";

    public static ShareDialogFragment newInstance(String title, String mimeType) {
        return newInstance(title, mimeType, new String[]{}, new String[]{});
    }

    public static ShareDialogFragment newInstance(String title, String mimeType, String[] excludedPackages, String[] firstOrderPackages) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE_ID, title);
        args.putStringArray(ARG_EXCLUDED_PACKAGES, excludedPackages);
        args.putStringArray(ARG_FIRST_ORDER_PACKAGES, firstOrderPackages);
        args.putString(ARG_MIME_TYPE, mimeType);

        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public static ShareDialogFragment newInstance(int titleResId, String mimeType) {
        return newInstance(titleResId, mimeType, new String[]{}, new String[]{});
    }

    /**
     * Resolves the title through Strings before delegating, so the arguments always hold text
     * rather than an id.
     */
    public static ShareDialogFragment newInstance(int titleResId, String mimeType, String[] excludedPackages, String[] firstOrderPackages) {
        String title = Strings.getString(titleResId);
        return newInstance(title, mimeType, excludedPackages, firstOrderPackages);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String title = getArguments().getString(ARG_TITLE_ID);
        final String mimeType = getArguments().getString(ARG_MIME_TYPE);
        final String[] excludedPackages = getArguments().getStringArray(ARG_EXCLUDED_PACKAGES);
        final String[] firstOrderPackagesArray = getArguments().getStringArray(ARG_FIRST_ORDER_PACKAGES);
        // A missing preferred array becomes an empty list, and the comparator then orders purely
        // by package name.
        final List<String> firstOrderPackagesList = firstOrderPackagesArray == null ? Collections.EMPTY_LIST : Arrays.asList(firstOrderPackagesArray);

        final List<ResolveInfo> appInfoList = IntentHelper.getPackageList(excludedPackages, mimeType);

        // Packages in the preferred list sort ahead of all others, and each group is ordered by
        // package name, not by position in the preferred list. Example: preferred [x.b, c.d] with
        // apps a.a, x.b, c.d gives c.d, x.b, a.a.
        Collections.sort(appInfoList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                String leftPackage = lhs.activityInfo.packageName;
                String rightPackage = rhs.activityInfo.packageName;

                boolean leftPackageFound = firstOrderPackagesList.contains(leftPackage);
                boolean rightPackageFound = firstOrderPackagesList.contains(rightPackage);

                if (leftPackageFound && !rightPackageFound) {
                    return -1;
                }
                if (rightPackageFound && !leftPackageFound) {
                    return 1;
                }
                return leftPackage.compareTo(rightPackage);
            }
        });

        final AppAdapter adapter = new AppAdapter(getActivity(), appInfoList);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(title);
        dialogBuilder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = IntentHelper.getBaseShareIntent(mimeType);
                // The row index maps straight into the sorted list because the adapter shows that
                // same list.
                intent.setPackage(appInfoList.get(which).activityInfo.packageName);
                // With no listener attached, the tap only closes the dialog and nothing is
                // reported.
                if (listener != null) {
                    listener.onShareAppChosen(intent.getPackage());
                }
            }
        });
        return dialogBuilder.create();
    }
}
