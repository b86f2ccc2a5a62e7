/*
 * Reports free memory in two ways: how much the app's own heap can still grow, from the Runtime,
 * and how much the device has free, from ActivityManager. The second needs the application context
 * that CoreUtilStatic.init sets.
 */
package com.torvibex.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * Free memory, in bytes.
 */
public class MemoryUtilStatic extends CoreUtilStatic {

    private static final String TAG = "MemoryUtilStatic";

    /**
     * What the app's heap can still take.
     */
    public long getHeapAvailableMemory(boolean printLogs) {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is total minus free. For example, a max of 256 MB with 100 MB total and 40 MB
        // free leaves 256 - 60 = 196 MB.
        long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        if (printLogs) Log.v(TAG, "Heap available memory=" + available);
        return available;
    }

    /**
     * What the device has free.
     */
    public long getTotalAvailableMemory(boolean printLogs) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        if (printLogs) Log.v(TAG, "Total available memory=" + memoryInfo.availMem);
        return memoryInfo.availMem;
    }
}
