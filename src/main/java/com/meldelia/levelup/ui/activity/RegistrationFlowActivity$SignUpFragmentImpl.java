package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

/**
 * The sign up step of {@link RegistrationFlowActivity} (and of its subclasses), public so the
 * framework can instantiate it: once the account is created, the flow goes on
 * ({@link RegistrationFlowActivity#continueRegistration(RegistrationFlowActivity)}).
 */
public final class RegistrationFlowActivity$SignUpFragmentImpl extends AbstractSignUpFragment {

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after the activity's onCreate, so this step's title replaces the flow's
        // registration title. The format is given the app's name.
        getActivity().setTitle(getString(LevelUpStringIds.levelup_title_sign_up_format,
                getString(LevelUpStringIds.app_name)));
    }

    @Override
    protected void onSignedUp() {
        // The cast holds only while this fragment sits in a RegistrationFlowActivity or a subclass
        // of it. Any other host throws ClassCastException.
        RegistrationFlowActivity.continueRegistration((RegistrationFlowActivity) getActivity());
    }
}
