package com.meldelia.levelup.core.net.request.factory;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The config of the request of the location categories ({@code v14/categories}), which are public: it goes without an access token.
 */
public final class CategoriesRequestConfig extends AbstractRequestFactory {

    /**
     * @param context any context.
     */
    public CategoriesRequestConfig(@NonNull final Context context) {
        // The null retriever is fixed here, and no constructor accepts one.
        super(context, null);
    }
}
