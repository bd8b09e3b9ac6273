package com.ObviVex.GirlyWallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The older way to set a wallpaper: the platform's own picker, Intent.ACTION_SET_WALLPAPER. The
 * callers pass no Context, so Build.VERSION alone answers.
 */
final class WallpaperHelper {
    // WallpaperManager and its picker came with Eclair.
    static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    // From KitKat the system crops and sets wallpapers itself, and the old picker is no longer the way.
    static boolean isAvailable() {
        return isSupported() && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    static void open(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
