package com.meldelia.levelup.ui.loader;

/**
 * Told when a {@link CachingImageLoader} has loaded an image.
 */
public interface ImageLoadListener {

    /**
     * Called on the main thread after an image has been loaded and cached.
     */
    void onImageLoaded();
}
