/*
 * Adapts a string array for a list widget, building each item view from the dark spinner item
 * layout.
 */
package com.torvibex.squaredroid.features.edit.background;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.torvibex.squaredroid.R;

public class AspectRatioAdapter extends ArrayAdapter<String> {

    public AspectRatioAdapter(Context context, String[] data) {
        super(context, R.layout.spinner_item_dark, data);
    }

}
