package com.meldelia.levelup.ui.activity;

import android.widget.Toast;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractForgotPasswordFragment;

/**
 * The form of {@link ForgotPasswordActivity}, public so the framework can instantiate it: once the
 * reset is asked for, the user is told to check their email and the screen closes.
 */
public final class ForgotPasswordActivity$ForgotPasswordFragmentImpl
        extends AbstractForgotPasswordFragment {

    @Override
    protected void onPasswordResetRequested() {
        // The application context lets the toast outlive the activity that finishes on the next
        // line.
        Toast.makeText(getActivity().getApplicationContext(),
                LevelUpStringIds.levelup_reset_password_success, Toast.LENGTH_LONG).show();
        getActivity().finish();
    }
}
