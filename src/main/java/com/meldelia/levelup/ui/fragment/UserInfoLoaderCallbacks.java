package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.loader.UserLoader;

/**
 * Loader callbacks for the user info fragment.
 */
final class UserInfoLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {

    /**
     * @see #UserInfoLoaderCallbacks(AbstractUserInfoFragment)
     */
    @NonNull
    private final AbstractUserInfoFragment mFragment;

    /**
     * Construct a new user info fragment loader callbacks instance.
     *
     * @param fragment The user info fragment instance
     */
    /* package */UserInfoLoaderCallbacks(@NonNull final AbstractUserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    @NonNull
    public Loader<User> onCreateLoader(
    /* unused */final int id,
    /* unused */@Nullable final Bundle args) {

        return new UserLoader(mFragment.getActivity());
    }

    @Override
    public void onLoadFinished(
            @NonNull final Loader<User> loader,
            final @Nullable User user) {
        // Results that arrive while the activity is finishing are ignored.
        if (mFragment.getActivity().isFinishing()) {
            return;
        }

        // A null user leaves the form as it is, but the fragment is still marked loaded below.
        if (user != null) {
            mFragment.bindUser(user);
        }

        // The fragment is marked loaded whether or not a user was returned.
        mFragment.setContentShown(true);
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<User> loader) {
        // Ignored.
    }

}
