package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The profile form of {@link UserProfileActivity}, public so the framework can instantiate it:
 * email, names, a new password, date of birth, gender and phone number, sent with
 * {@link UserProfileActivity$UserSubmitCallback}.
 */
public final class UserProfileActivity$UserInfoFragmentImpl extends AbstractUserInfoFragment {

    @Override
    public int getLayoutId() {
        // This is the full profile layout. The registration flow's step uses the same abstract
        // form with the optional info layout.
        return LayoutResources.levelup_fragment_user_profile;
    }

    @NonNull
    @Override
    public LevelUpWorkerFragment<?> newWorkerFragment(@NonNull final AbstractRequest request) {
        // This is the same callback as the registration flow's profile step, so both save and
        // close the same way.
        return LevelUpWorkerFragment.newInstance(request, new UserProfileActivity$UserSubmitCallback());
    }
}
