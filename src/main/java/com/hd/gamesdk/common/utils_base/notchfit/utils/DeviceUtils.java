/*
 * Exposes the device manufacturer string reported by the Android build properties.
 */
package com.hd.gamesdk.common.utils_base.notchfit.utils;

import android.os.Build;

public final class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

}
