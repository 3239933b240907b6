package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.UserLoader;

/**
 * Used by {@link CrashlyticsUserInfoSetupFragment} to set the user info.
 */
final class CrashlyticsUserInfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {

    /**
     * The fragment to use.
     */
    private final CrashlyticsUserInfoSetupFragment mFragment;

    /**
     * Construct a new user info loader callbacks instance.
     *
     * @param fragment The fragment instance to use
     */
    /* package */ CrashlyticsUserInfoLoaderCallbacks(
            @NonNull final CrashlyticsUserInfoSetupFragment fragment) {

        mFragment = fragment;
    }

    @Override
    @NonNull
    public Loader<User> onCreateLoader(
    /* unused */final int i,
    /* unused */@Nullable final Bundle bundle) {

        // checkNotNull fails early if the activity is already gone when the loader is created.
        return new UserLoader(DatabaseHelperUtils.checkNotNull(mFragment.getActivity()));
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<User> loader, @Nullable final User data) {

        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        // Unlike the user id callback, this passes a null user on to setUser.
        CrashlyticsUserInfoSetupFragment.onUserLoaded(mFragment, data);
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<User> loader) {
        // Nothing.
    }
}
