package com.meldelia.levelup.ui.loader;

import android.content.Context;

import com.meldelia.levelup.ui.application.RequestQueueProvider;

/**
 * A factory to create {@link CachingImageLoader} and image loader instances. The returned image
 * loader instances can be used to load image bitmaps asynchronously from a remote source while
 * providing an LRU cache to store those objects on the heap.
 */
public final class ImageLoaderFactory {

    /**
     * Build a new {@link CachingImageLoader} allowing one-shot locally cached image loads in
     * conjunction with a volley image request.
     *
     * @param context A context with which to create the request queue.
     * @return the {@link CachingImageLoader} instance.
     */
    public static CachingImageLoader createCachingImageLoader(final Context context) {
        // Each call gets its own new cache, so the cache is not shared across loaders.
        return new CachingImageLoader(getRequestQueue(context),
                new BitmapLruCache());
    }

    /**
     * Build a new image loader that can be used to load and display bitmaps for views.
     *
     * @param context A context with which to create the request queue, in the case that the
     *        context provided is not an instance of {@link RequestQueueProvider}.
     * @return the new image loader instance.
     */
    public static com.android.volley.toolbox.ImageLoader createImageLoader(final Context context) {
        // A new cache of about 5 MB is allocated for every image loader built here.
        return new com.android.volley.toolbox.ImageLoader(getRequestQueue(context),
                new BitmapLruCache());
    }

    /**
     * Get the request queue instance for the provided context.
     *
     * @param requestContext the context to resolve a request queue for.
     * @return either the {@link RequestQueueProvider}-supplied queue, or one constructed from the
     *         provided context if the {@link RequestQueueProvider} was not found.
     */
    private static com.android.volley.RequestQueue getRequestQueue(final Context requestContext) {
        // The application is checked so that a shared queue is reused when the app provides one.
        final Context applicationContext = requestContext.getApplicationContext();
        final com.android.volley.RequestQueue queue;

        if (applicationContext instanceof RequestQueueProvider) {
            queue = ((RequestQueueProvider) applicationContext).getRequestQueue();
        } else {
            // Otherwise a new queue is built for every call, from the context that was passed in.
            queue = com.android.volley.toolbox.Volley.newRequestQueue(requestContext);
        }

        return queue;
    }
}
