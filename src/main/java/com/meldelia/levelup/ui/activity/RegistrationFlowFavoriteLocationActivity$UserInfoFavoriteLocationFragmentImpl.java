/*
 * Configures the optional user-info screen with a favorite location: its title, its layout and the
 * worker that submits its request. Each worker pairs the request with a new UserSubmitCallback,
 * which stores the returned user and decides which screen follows.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFavoriteLocationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Specific implementation that is public so the framework can instantiate it.
 */
public final class RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl
        extends AbstractUserInfoFavoriteLocationFragment {

    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(LevelUpStringIds.levelup_title_optional_user_info);
    }

    @Override
    public final int getLayoutId() {
        return LayoutResources.levelup_fragment_optional_user_info_favorite_location;
    }

    @NonNull
    @Override
    public final LevelUpWorkerFragment<?> newWorkerFragment(
            @NonNull final AbstractRequest request) {

        // A new callback is created for every request, so no callback state carries over between
        // submissions.
        return LevelUpWorkerFragment.newInstance(
                request,
                new RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl$UserSubmitCallback());
    }
}
