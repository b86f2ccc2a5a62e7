/*
 * Text provider that supplies the app name from string resources, building on
 * TextProviderDelegate's getString.
 */
package com.torvibex.squaredroid.features;

import com.torvibex.core.arch.mvp.model.TextProviderDelegate;
import com.torvibex.core.business.string.FreeAndProTextProvider;
import com.torvibex.squaredroid.R;

public class SqdrAppTextProviderDelegate extends TextProviderDelegate implements FreeAndProTextProvider {

    // ============================================================================================
    // Interface methods
    // ============================================================================================

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

}
