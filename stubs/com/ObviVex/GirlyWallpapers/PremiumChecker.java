package com.ObviVex.GirlyWallpapers;

/**
 * Stand-in for the app store's billing: it answers unpaid (restricted). Only a test's own call to
 * setPurchased records a purchase; nothing in the app does.
 */
public final class PremiumChecker {
    private static boolean purchased = false;

    public static boolean isRestricted() {
        return !purchased;
    }

    public static void setPurchased(boolean value) {
        purchased = value;
    }
}
