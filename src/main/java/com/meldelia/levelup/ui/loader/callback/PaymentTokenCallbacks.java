package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.TagType;
import com.meldelia.levelup.ui.loader.PaymentEligibilityLoader;

/**
 * {@link be} that determines if a user is eligible for making
 * payments and builds a payment_token {@link AbstractRequest}.
 */
public abstract class PaymentTokenCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The {@link Context} to use.
     */
    private final Context context;

    /**
     * {@code true} if a payment token request has been built.
     */
    private boolean requestIssued;

    /**
     * @param ctx The {@link Context} to use.
     */
    public PaymentTokenCallbacks(final Context ctx) {
        context = ctx;
    }

    @Override
    public final Loader<Boolean> onCreateLoader(final int id, final Bundle args) {
        return new PaymentEligibilityLoader(context);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final Boolean isEnabled = (Boolean) data;

        // When isActive() is false the result is ignored and requestIssued stays unchanged, so a
        // later result can still build the request.
        if (isActive()) {
            // A null eligibility calls neither onEnabled nor onDisabled, but the token request is
            // still built below.
            if (null != isEnabled) {
                if (isEnabled) {
                    onEnabled();
                } else {
                    onDisabled();
                }
            }

            // The request is built only once per loader life; onLoaderReset clears the flag when the
            // loader is reset.
            if (!requestIssued) {
                requestIssued = true;

                final RequestConfig requestConfig = new TagType(context,
                        new AccessTokenCacheRetriever());

                final LevelUpRequest paymentTokenRequest = new LevelUpRequest(
                        requestConfig.context,
                        HttpMethod.GET, "v15", "payment_token", null, null,
                        requestConfig.accessTokenRetriever);

                // isEnabled may be null here, meaning eligibility could not be fetched.
                onRequestReady(isEnabled, paymentTokenRequest);
            }
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {
        // After a reset the next delivered result builds a new payment token request.
        requestIssued = false;
    }

    /**
     * Called before handling a load result. Nothing is done if this returns {@code false}.
     *
     * @return {@code true} if the load result should be handled, {@code false} otherwise.
     */
    protected abstract boolean isActive();

    /**
     * Called if the user is eligible for making payments.
     */
    protected void onEnabled() {
        // Default no-op.
    }

    /**
     * Called if the user is not eligible for making payments.
     */
    protected void onDisabled() {
        // Default no-op.
    }

    /**
     * Called once a payment token request has been built, until the loader is reset.
     *
     * @param enabled Whether payment was enabled for the user. Will be {@code
     *                null} if there was an error fetching eligibility.
     * @param paymentTokenRequest The {@link AbstractRequest} for issuing a payment token.
     */
    protected void onRequestReady(final Boolean enabled,
                               final AbstractRequest paymentTokenRequest) {
        // Default no-op.
    }

}
