package com.ObviVex.GirlyWallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Memory cache of thumbnails, keyed by asset path. A miss starts the given task, which decodes the
 * asset off the main thread and puts the result here.
 */
final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String path, BitmapDrawable drawable) {
            return drawable.getBitmap().getByteCount();
        }
    };

    static synchronized ImageCache getInstance(Context context) {
        if (instance == null)
            instance = new ImageCache();
        return instance;
    }

    /**
     * Returns the cached drawable, or null after starting the task that loads it.
     */
    BitmapDrawable loadDrawable(String path, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
