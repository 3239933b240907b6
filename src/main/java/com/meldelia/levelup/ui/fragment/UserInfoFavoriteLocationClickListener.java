package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;

/**
 * Click listener for the favorite location field.
 */
final class UserInfoFavoriteLocationClickListener implements View.OnClickListener {

    /**
     * @see #UserInfoFavoriteLocationClickListener(AbstractUserInfoFavoriteLocationFragment)
     */
    @NonNull
    private final AbstractUserInfoFavoriteLocationFragment mFragment;

    /**
     * Construct a new {@link UserInfoFavoriteLocationClickListener} for the given fragment.
     *
     * @param fragment The fragment which will utilize this listener.
     */
    /* package */UserInfoFavoriteLocationClickListener(
            @NonNull final AbstractUserInfoFavoriteLocationFragment fragment) {

        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // The location picker opens only when the check passes and the click came from the
        // favorite location field.
        if (mFragment.isAdded()
                && (IdResources.levelup_user_favorite_location == view.getId())) {
            AbstractUserInfoFavoriteLocationFragment.showFavoriteLocationPicker(mFragment);
        }
    }

}
