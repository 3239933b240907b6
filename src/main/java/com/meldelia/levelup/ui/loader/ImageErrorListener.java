package com.meldelia.levelup.ui.loader;

/**
 * Error listener that passes a failed image load on to the loader.
 */
final class ImageErrorListener implements com.android.volley.Response.ErrorListener {

    /**
     * The loader that made the request.
     */
    final CachingImageLoader loader;

    /**
     * The cache key of the image.
     */
    final String url;

    /**
     * @param l The loader for the failed loading method.
     * @param u The cache key for the image that failed to load.
     */
    ImageErrorListener(final CachingImageLoader l, final String u) {
        loader = l;
        url = u;
    }

    @Override
    public final void onErrorResponse(final com.android.volley.VolleyError e) {
        // The failure is routed to the loader under the same key the request was started with.
        loader.onGetImageError(url, e);
    }
}
