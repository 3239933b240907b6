package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Registration;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.registration.AbstractLoginFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractSignUpFragment;

/**
 * The email step of {@link RegistrationFlowActivity}, public so the framework can instantiate it:
 * it leads to log in for an email an account uses and to sign up for a new one, each a step that
 * Back returns from.
 */
public final class RegistrationFlowActivity$RegistrationFragmentImpl
        extends AbstractRegistrationFragment {

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(LevelUpStringIds.levelup_title_registration);
    }

    @Override
    protected void onRegistrationReceived(@NonNull final String email,
            @NonNull final Registration registration) {
        // The login step gets the registration and the email in a new bundle of its own.
        final RegistrationFlowActivity$LoginFragmentImpl fragment =
                new RegistrationFlowActivity$LoginFragmentImpl();
        fragment.saveLoginState(new Bundle(), registration, email);
        // Tagged with the abstract login class's name, not this implementation's. Per the class
        // comment, Back returns to this email step.
        RegistrationFlowActivity.showFragment(getActivity(), fragment,
                AbstractLoginFragment.class.getName(), true);
    }

    @Override
    protected void onEmailSubmitted(@NonNull final String email) {
        // The sign-up step gets only the submitted email, in a new bundle.
        final RegistrationFlowActivity$SignUpFragmentImpl fragment =
                new RegistrationFlowActivity$SignUpFragmentImpl();
        fragment.saveEmailState(new Bundle(), email);
        // Tagged with the abstract sign-up class's name. Back returns here as well.
        RegistrationFlowActivity.showFragment(getActivity(), fragment,
                AbstractSignUpFragment.class.getName(), true);
    }
}
