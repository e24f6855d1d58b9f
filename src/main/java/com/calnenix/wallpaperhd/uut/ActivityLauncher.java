/*
 * Starts an intent from the given activity, adding no check, catch or fallback.
 */
package com.calnenix.wallpaperhd.uut;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
