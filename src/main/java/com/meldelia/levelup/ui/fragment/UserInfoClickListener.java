package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;

/**
 * Click listener for various buttons on the user info form.
 */
final class UserInfoClickListener implements View.OnClickListener {

    /**
     * @see #UserInfoClickListener(AbstractUserInfoFragment)
     */
    @NonNull
    private final AbstractUserInfoFragment mFragment;

    /**
     * Construct a new {@link UserInfoClickListener} for the given fragment.
     *
     * @param fragment The fragment which will utilize this listener.
     */
    /* package */UserInfoClickListener(@NonNull final AbstractUserInfoFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // Clicks are ignored unless the check passes; unknown view ids are also ignored.
        if (mFragment.isAdded()) {
            if (IdResources.levelup_user_date_of_birth == view.getId()) {
                AbstractUserInfoFragment.showDateOfBirthPicker(mFragment);
            } else if (IdResources.levelup_user_gender == view.getId()) {
                AbstractUserInfoFragment.showGenderPicker(mFragment);
            } else if (android.R.id.button1 == view.getId()) {
                // button1 is the save action on this form.
                AbstractUserInfoFragment.submit(mFragment);
            }
        }
    }
}
