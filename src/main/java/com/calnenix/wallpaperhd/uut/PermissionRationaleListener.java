/*
 * Handles the buttons of the storage-permission explanation dialog shown by the gallery activity.
 * OK asks the system for external-storage write access under the activity's stored request code;
 * any other button closes the dialog, leaving the wallpaper action undone.
 */
package com.calnenix.wallpaperhd.uut;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

class PermissionRationaleListener implements DialogInterface.OnClickListener {
    /**
     * The request is made against this activity so that the system's answer is delivered to it.
     */
    final Gallery129373 outerActivity;

    PermissionRationaleListener(Gallery129373 activity) {
        outerActivity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                // The request code comes from the activity, so the result reaches
                // onRequestPermissionsResult case 2.
                ActivityCompat.requestPermissions(outerActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, outerActivity.permissionRequestCode);
                break;
            default:
                break;
        }
    }
}
