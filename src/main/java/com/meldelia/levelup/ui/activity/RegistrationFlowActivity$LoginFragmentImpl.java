package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;

/**
 * The log in step of {@link RegistrationFlowActivity} (and of its subclasses), public so the
 * framework can instantiate it: once the user is logged in, the flow is done.
 */
public final class RegistrationFlowActivity$LoginFragmentImpl extends AbstractLoginFragment {

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set in onActivityCreated, once getActivity() is attached.
        getActivity().setTitle(LevelUpStringIds.levelup_title_login);
    }

    @Override
    protected void onLoggedIn() {
        // Finishing the activity ends the whole flow, not only this step.
        getActivity().finish();
    }
}
