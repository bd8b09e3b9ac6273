package com.ObviVex.GirlyWallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a detail screen from the activity that shows the item.
 */
final class DetailLauncher {
    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
