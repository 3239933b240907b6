package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenRetriever;

/**
 * Builds the request of a menu item's thumbnail at a size: the image's URL with {@code density}, {@code width} and {@code height} added.
 */
public final class MenuItemImageRequestFactory extends AbstractRequestFactory {

    /**
     * @param context any context.
     * @param accessTokenRetriever gives the access token, or {@code null} for none.
     */
    public MenuItemImageRequestFactory(@NonNull final Context context,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        // Only passes the context and retriever on. Only buildRequest is added.
        super(context, accessTokenRetriever);
    }

    /**
     * @param imageUrl the image's URL, as a menu gives it.
     * @param width the width wanted, in density-independent pixels.
     * @param height the height wanted, in density-independent pixels.
     * @return the request of the image at that size and the screen's density.
     */
    @NonNull
    public AbstractRequest buildRequest(@NonNull final String imageUrl,
            @NonNull final String width, @NonNull final String height) {
        // The three parameters are appended to whatever query the thumbnail's URL already has. If
        // it already carries density, width or height, both values end up in it. width and height
        // go in as given, for example "64" and "48".
        return newGetRequest(Uri.parse(imageUrl).buildUpon()
                .appendQueryParameter("density", getDensity())
                .appendQueryParameter("width", width)
                .appendQueryParameter("height", height).build());
    }
}
