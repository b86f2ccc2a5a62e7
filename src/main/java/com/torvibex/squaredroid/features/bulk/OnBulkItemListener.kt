/*
 * Callbacks from one bulk list item: remove it, or edit it.
 */
package com.torvibex.squaredroid.features.bulk

import android.net.Uri

interface OnBulkItemListener {
  fun onRemoveClicked(uri: Uri)
  fun onEditClicked(uri: Uri, position: Int, total: Int)
}
