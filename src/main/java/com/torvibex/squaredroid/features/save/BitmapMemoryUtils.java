/*
 * Picks the largest square photo edge, in pixels, whose ARGB bitmaps fit in the free heap. It
 * starts from a requested edge and halves it until two bitmaps fit, plus blur overhead when asked.
 * The free-heap figure comes from the injected MemoryUtilStatic.
 */
package com.torvibex.squaredroid.features.save;

import com.torvibex.core.util.MemoryUtilStatic;

public class BitmapMemoryUtils {

    private static final String TAG = "BitmapMemoryUtils";

    private MemoryUtilStatic memoryUtil;

    public BitmapMemoryUtils(MemoryUtilStatic memoryUtil) {
        this.memoryUtil = memoryUtil;
    }

    /**
     * Same as the three-argument form, with logging off.
     */
    public int getMaxPossiblePhotoSize(int expectedSize, boolean isBlurEnabled) {
        return getMaxPossiblePhotoSize(expectedSize, isBlurEnabled, false);
    }

    /**
     * Example: expectedSize 2000 with blur gives 2000*2000*4 = 16,000,000 bytes per bitmap, so the
     * total is 32,000,000 + 6,400,000 = 38,400,000. With 20,000,000 bytes free, the edge halves to
     * 1000, which needs 9,600,000 bytes and is returned.
     */
    public int getMaxPossiblePhotoSize(int expectedSize, boolean isBlurEnabled, boolean printLogs) {
        long availableMemory = memoryUtil.getHeapAvailableMemory(printLogs);
        memoryUtil.getTotalAvailableMemory(printLogs);

        int photoSize = expectedSize;
        boolean isSizeFound = false;
        // halve the photo size until two bitmaps (plus blur overhead) fit into the available heap
        while (!isSizeFound) {
            int bitmapSizeInBytes = getArgbBitmapSizeInBytes(photoSize);
            int totalSizeInBytes = bitmapSizeInBytes * 2;

            if (isBlurEnabled) {
                totalSizeInBytes += Math.round(bitmapSizeInBytes * 0.4f);
            }

            // The test is strict, so a total exactly equal to the free memory still halves the
            // edge.
            if (availableMemory > totalSizeInBytes) {
                isSizeFound = true;
            } else {
                photoSize /= 2;
            }
        }
        return photoSize;
    }

    private int getArgbBitmapSizeInBytes(int sizeOfSquarePhoto) {
        return sizeOfSquarePhoto * sizeOfSquarePhoto * ARGB_PIXEL_SIZE_IN_BYTES;
    }

    public static final int ARGB_PIXEL_SIZE_IN_BYTES = 4; // A + R + G + B
}
