package com.ObviVex.GirlyWallpapers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which can't be had here: it requests no ad and collapses the slot.
 */
final class AdLoader {
    static void load(Activity activity, LinearLayout layout) {
        if (layout != null)
            layout.setVisibility(View.GONE);
    }
}
