package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The profile form of {@link UserProfileFavoriteLocationActivity}, public so the framework can
 * instantiate it: the profile form with the favorite location picker, sent with
 * {@link UserProfileActivity$UserSubmitCallback}.
 */
public final class UserProfileFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl
        extends AbstractUserInfoFavoriteLocationFragment {

    @Override
    public int getLayoutId() {
        // This form has a layout of its own, not levelup_fragment_user_profile, to hold the
        // favorite location picker.
        return LayoutResources.levelup_fragment_user_profile_favorite_location;
    }

    @NonNull
    @Override
    public LevelUpWorkerFragment<?> newWorkerFragment(@NonNull final AbstractRequest request) {
        // This is the same callback as the plain profile form, so saving ends the screen the same
        // way.
        return LevelUpWorkerFragment.newInstance(request, new UserProfileActivity$UserSubmitCallback());
    }
}
