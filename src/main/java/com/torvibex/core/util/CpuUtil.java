/*
 * Reports an ARM CPU when the device's first, preferred ABI in Build.SUPPORTED_ABIS contains
 * "arm".
 */
package com.torvibex.core.util;

import android.os.Build;

public class CpuUtil {

    private static String getCpuArch() {
        return Build.SUPPORTED_ABIS[0];
    }

    public static boolean isArmCpu() {
        return getCpuArch().contains("arm");
    }

}
