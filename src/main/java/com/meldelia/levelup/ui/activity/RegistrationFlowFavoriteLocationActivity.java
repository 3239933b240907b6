package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.fragment.registration.AbstractRegistrationFragment;

/**
 * The registration flow with a favorite location: a new email starts fetching the locations
 * ({@link RegistrationFlowFavoriteLocationActivity$RegistrationFavoriteLocationFragmentImpl}), the
 * optional profile step offers them as the favorite
 * ({@link RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl}), and once
 * the profile is saved the assimilation campaign is offered, if the app has one
 * ({@link RegistrationFlowActivity$RegisterFlowAssimilationFragment}).
 */
public class RegistrationFlowFavoriteLocationActivity extends RegistrationFlowActivity {

    /**
     * This swaps in the favorite location versions of the email and profile steps. The tags stay
     * the abstract class names, so each step is shown and found as in the superclass.
     */
    @NonNull
    @Override
    protected Fragment newStepFragment(@NonNull final String tag) {
        final Fragment fragment;

        if (AbstractRegistrationFragment.class.getName().equals(tag)) {
            fragment = new RegistrationFlowFavoriteLocationActivity$RegistrationFavoriteLocationFragmentImpl();
        } else if (AbstractUserInfoFragment.class.getName().equals(tag)) {
            fragment = new RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl();
        } else {
            // The payment step comes from the superclass, and so does the IllegalArgumentException
            // for any other tag.
            fragment = super.newStepFragment(tag);
        }

        return fragment;
    }
}
