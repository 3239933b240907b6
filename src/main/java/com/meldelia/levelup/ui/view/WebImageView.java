package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

/**
 * An image view that shows an image from a URL, loaded by one of the app's Volley image loaders
 * (see {@link com.meldelia.levelup.ui.loader.ImageLoaderFactory}) at the size the view is laid out
 * at. Until the image has loaded, and when it can't be, the view shows its placeholder
 * ({@link #getPlaceholderImageId()}, none here; subclasses give theirs), or the image set with
 * {@link #setDefaultImageResId(int)}. A view given another URL, or none, drops the request of the
 * one before.
 */
public class WebImageView extends NetworkImageView {

    /**
     * @param context the context.
     */
    public WebImageView(@NonNull final Context context) {
        super(context);
        // Every constructor calls init, so the placeholder is set however the view is made,
        // including from layout XML.
        init();
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public WebImageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyle the default style.
     */
    public WebImageView(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shows the placeholder while loading and on errors.
     */
    private void init() {
        // This is called from the constructor, so a subclass override runs before that subclass's
        // own fields are set. It must return a constant, not read fields.
        final int placeholderId = getPlaceholderImageId();
        setDefaultImageResId(placeholderId);
        setErrorImageResId(placeholderId);
    }

    /**
     * @return the drawable shown while the image loads and when it can't be, or 0 for none.
     */
    @DrawableRes
    protected int getPlaceholderImageId() {
        // A value of 0 gives no default or error image, so nothing is shown while loading or after
        // a failure.
        return 0;
    }

    /**
     * Loads and shows the image at {@code url}; the same as
     * {@link #setImageUrl(String, ImageLoader)}.
     *
     * @param url the image's URL, or {@code null} to show the placeholder.
     * @param imageLoader the loader to load it with.
     */
    public void loadImage(@Nullable final String url, @NonNull final ImageLoader imageLoader) {
        setImageUrl(url, imageLoader);
    }
}
