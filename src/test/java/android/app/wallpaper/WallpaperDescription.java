package android.app.wallpaper;

/**
 * Empty stand-in: Robolectric 4.18.1's wallpaper shadow names this class, which SDK 35 lacks, and
 * WallpaperManager can't load without it.
 */
public class WallpaperDescription {
}
