package com.calnenix.wallpaperhd.uut;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

// --------------------------------------------------------------------------
// WallpaperFallbackHelper
//
// Where no app takes ATTACH_DATA: from API 24 on a device policy may bar apps
// from writing the wallpaper, so the system's own wallpaper screen is used.
// --------------------------------------------------------------------------

final class WallpaperFallbackHelper {
    private WallpaperFallbackHelper() {
    }

    static boolean isFallbackAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    static void applyFallback(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException exception) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    // Asked only below API 9, where no device that installs this app (min SDK 14) is.
    static boolean requiresAttachIntent() {
        return false;
    }
}
