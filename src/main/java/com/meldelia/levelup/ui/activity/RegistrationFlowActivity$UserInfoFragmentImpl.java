package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The optional profile step of {@link RegistrationFlowActivity}, public so the framework can
 * instantiate it: the new user may add a date of birth, gender and phone number; the update is
 * stored and the flow ends ({@link UserProfileActivity$UserSubmitCallback}).
 */
public final class RegistrationFlowActivity$UserInfoFragmentImpl extends AbstractUserInfoFragment {

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the activity's onCreate, so the flow's registration title gives way to
        // this step's title while the step is shown.
        getActivity().setTitle(LevelUpStringIds.levelup_title_optional_user_info);
    }

    @Override
    public int getLayoutId() {
        // This is the layout of the optional step, not the full profile form that
        // UserProfileActivity$UserInfoFragmentImpl shows.
        return LayoutResources.levelup_fragment_optional_user_info;
    }

    @NonNull
    @Override
    public LevelUpWorkerFragment<?> newWorkerFragment(@NonNull final AbstractRequest request) {
        // This shares the profile screen's callback, so a saved update here ends the host activity
        // the same way.
        return LevelUpWorkerFragment.newInstance(request, new UserProfileActivity$UserSubmitCallback());
    }
}
