package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.ui.loader.PrimitiveValueLoader;

/**
 * Used by {@link CrashlyticsUserInfoSetupFragment} to get the user id.
 */
final class CrashlyticsUserIdLoaderCallbacks implements LoaderManager.LoaderCallbacks<Long> {

    /**
     * The fragment to use.
     */
    private final CrashlyticsUserInfoSetupFragment mFragment;

    /**
     * Construct a new user id loader callbacks instance.
     *
     * @param fragment The fragment instance to use
     */
    /* package */ CrashlyticsUserIdLoaderCallbacks(@NonNull final CrashlyticsUserInfoSetupFragment fragment) {
        mFragment = fragment;
    }

    @Override
    @NonNull
    public Loader<Long> onCreateLoader(
    /* unused */final int i,
    /* unused */@Nullable final Bundle bundle) {

        // The stored long user id preference is read and typed as Long.
        return new PrimitiveValueLoader<>(
                "com.meldelia.levelup.core.storage.preference.long_user_id", Long.class, mFragment.getActivity());
    }

    @Override
    public void onLoadFinished(
    /* unused */@NonNull final Loader<Long> loader,
            @Nullable final Long data) {

        // Results that arrive while the activity is finishing are ignored.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        // A null id, meaning nothing is stored, leaves the user id unset.
        if (data != null) {
            CrashlyticsUserInfoSetupFragment.onUserIdLoaded(mFragment, data);
        }
    }

    @Override
    public void onLoaderReset(
    /* unused */@NonNull final Loader<Long> loader) {
        // nothing
    }
}
