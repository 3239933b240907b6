package com.meldelia.levelup.ui.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A subclass of the volley image loader for one-shot image loading with basic progress callbacks.
 */
public final class CachingImageLoader extends com.android.volley.toolbox.m {

    /**
     * A listener to be notified when an image was loaded.
     */
    public ImageLoadListener listener;

    /**
     * Basic image loader constructor.
     *
     * @param queue The queue to hold the image requests
     * @param imageCache The cache object to store images locally
     */
    public CachingImageLoader(final com.android.volley.s queue,
            final com.android.volley.toolbox.r imageCache) {
        super(queue, imageCache);
    }

    @Override
    protected final com.android.volley.p<Bitmap> a(
            final String requestUrl, final int maxWidth, final int maxHeight,
            final ImageView.ScaleType scaleType, final String cacheKey) {
        // RGB_565 decodes two bytes per pixel with no alpha, so images with transparency lose it.
        return new BitmapImageRequest(requestUrl,
                new ImageResponseListener(this, cacheKey),
                maxWidth,
                maxHeight, scaleType, Bitmap.Config.RGB_565, new ImageErrorListener(this, cacheKey));
    }
}
