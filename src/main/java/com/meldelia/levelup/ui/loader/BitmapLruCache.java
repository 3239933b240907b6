package com.meldelia.levelup.ui.loader;

import android.graphics.Bitmap;

/**
 * An in-memory LRU cache of bitmaps for image loaders, allocated at 5 MB.
 */
public final class BitmapLruCache implements com.android.volley.toolbox.ImageLoader.ImageCache {

    /**
     * The backing store for images in recently used memory.
     */
    private final android.support.v4.util.LruCache<String, Bitmap> cache =
            new android.support.v4.util.LruCache<String, Bitmap>(5242880) {
                @Override
                protected int sizeOf(final String key, final Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };


    @Override
    public final Bitmap getBitmap(final String url) {
        // A miss returns null, which tells the image loader to fetch the image.
        return cache.get(url);
    }

    @Override
    public final void putBitmap(final String url, final Bitmap bitmap) {
        // The url string is used as the cache key.
        cache.put(url, bitmap);
    }

}
