package com.meldelia.levelup.ui.loader;

import android.graphics.Bitmap;

/**
 * Response listener that stores a loaded image and notifies the loader's listener.
 */
final class ImageResponseListener implements com.android.volley.Response.Listener {

    /**
     * The loader that made the request.
     */
    final CachingImageLoader loader;

    /**
     * The cache key of the image.
     */
    final String url;

    /**
     * @param l The loader for the image data.
     * @param u Associated cache key.
     */
    ImageResponseListener(final CachingImageLoader l, final String u) {
        loader = l;
        url = u;
    }

    @Override
    public final void onResponse(final Object bitmap) {
        // The bitmap is handed back to the loader under its cache key before the listener is told,
        // so the image is available by the time onImageLoaded runs.
        loader.onGetImageSuccess(url, (Bitmap) bitmap);
        // The listener is optional, and a null listener is skipped.
        if (null != loader.listener) {
            loader.listener.onImageLoaded();
        }
    }
}
