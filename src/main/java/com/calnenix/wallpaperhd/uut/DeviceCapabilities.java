package com.calnenix.wallpaperhd.uut;

import android.os.Build;

final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    // Amazon's launchers take no wallpaper from apps.
    static boolean isWallpaperUnsupported() {
        return "Amazon".equals(Build.MANUFACTURER);
    }
}
