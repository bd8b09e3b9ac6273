/*
 * Handles the storage rationale dialog: OK asks again for write permission under the activity's
 * permissionRequestCode, so the answer returns to Gallery185147.onRequestPermissionsResult.
 */
package com.ObviVex.GirlyWallpapers;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Provides a method to request write permissions again
 */
final class WritePermissionListener implements DialogInterface.OnClickListener {
    final Gallery185147 activity;

    WritePermissionListener(Gallery185147 mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancel and any other button fall through, leaving the wallpaper unset.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, permissions, activity.permissionRequestCode);
                break;
        }
    }
}
