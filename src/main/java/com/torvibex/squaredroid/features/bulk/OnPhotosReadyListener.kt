/*
 * A single callback that signals the photos are ready.
 */
package com.torvibex.squaredroid.features.bulk

interface OnPhotosReadyListener {
  fun onPhotosReady()
}
