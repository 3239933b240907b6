package com.meldelia.levelup.ui.loader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A subclass of the volley image loader for one-shot image loading with basic progress callbacks.
 */
public final class CachingImageLoader extends com.android.volley.toolbox.ImageLoader {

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
    public CachingImageLoader(final com.android.volley.RequestQueue queue,
            final ImageCache imageCache) {
        super(queue, imageCache);
    }

    @Override
    protected final com.android.volley.Request<Bitmap> makeImageRequest(
            final String requestUrl, final int maxWidth, final int maxHeight,
            final ImageView.ScaleType scaleType, final String cacheKey) {
        // RGB_565 decodes two bytes per pixel with no alpha, so images with transparency lose it.
        return new BitmapImageRequest(requestUrl,
                new ImageResponseListener(this, cacheKey),
                maxWidth,
                maxHeight, scaleType, Bitmap.Config.RGB_565, new ImageErrorListener(this, cacheKey));
    }

    /**
     * Caches the image and hands it to the requests waiting for it; open to this package's
     * listeners.
     */
    @Override
    protected final void onGetImageSuccess(final String cacheKey, final Bitmap response) {
        super.onGetImageSuccess(cacheKey, response);
    }

    /**
     * Hands the error to the requests waiting for the image; open to this package's listeners.
     */
    @Override
    protected final void onGetImageError(final String cacheKey,
            final com.android.volley.VolleyError error) {
        super.onGetImageError(cacheKey, error);
    }
}
