package com.torvibex.squaredroid.features.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torvibex.core.arch.ui.CoreActivity;
import com.torvibex.squaredroid.features.bulk.BulkListActivity;
import com.torvibex.squaredroid.features.edit.EditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the images another app shares: one opens in the editor, several in the bulk list. The
 * screen itself shows nothing and closes at once.
 */
public abstract class BaseShareForActivity extends CoreActivity {

    /**
     * The intent whose shared images are opened, made from the one this screen was started with.
     */
    protected abstract Intent getShareIntent(Intent originalIntent);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getShareIntent(getIntent());
        List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            List<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) uris.addAll(streams);
        } else {
            Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) uris.add(stream);
        }

        if (uris.size() == 1) {
            EditActivity.start(this, uris.get(0));
        } else if (uris.size() > 1) {
            BulkListActivity.start(this, uris);
        }
        finish();
    }
}
