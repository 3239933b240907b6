package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.ui.loader.AccessTokenLoader;

/**
 * Loads the access token, then starts loading the location so that the order-ahead state is known
 * first.
 */
final class AccessTokenLoaderCallbacks implements android.support.v4.app.be<AccessToken> {
    final LocationFullDetailsFragment fragment;

    private AccessTokenLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment) {
        this.fragment = locationFullDetailsFragment;
    }

    AccessTokenLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment, byte ignored) {
        this(locationFullDetailsFragment);
    }

    @Override // android.support.v4.app.be
    public final void a(android.support.v4.b.n<AccessToken> loader, AccessToken result) {
        AccessToken accessToken = result;
        // Results that arrive while the activity is finishing are dropped.
        if (!this.fragment.g().isFinishing()) {
            LocationFullDetailsFragment locationFullDetailsFragment = this.fragment;
            boolean hasToken = true;
            if (accessToken == null) {
                hasToken = false;
            }
            // Order ahead is offered only when an access token exists.
            locationFullDetailsFragment.canOrderAhead = hasToken;
            Object[] logArgs = {loader.n, this.fragment.canOrderAhead};
            // The location load is chained here, so it always starts after canOrderAhead has been
            // set.
            this.fragment.n().a(LocationFullDetailsFragment.LOADER_ORDER_AHEAD, this.fragment.loaderArgs, new LocationLoaderCallbacks(this.fragment, (byte) 0));
        }
    }

    @Override // android.support.v4.app.be
    public final android.support.v4.b.n<AccessToken> a(int id, Bundle bundle) {
        // The application context keeps the loader from holding the activity.
        return new AccessTokenLoader(this.fragment.g().getApplicationContext());
    }

    @Override // android.support.v4.app.be
    public final void a(android.support.v4.b.n<AccessToken> loader) {
    }
}
