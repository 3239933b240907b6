package com.meldelia.levelup.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;

/**
 * Asked when the new user declines the assimilation campaign in the registration flow: the points
 * can be brought later from Settings. Continue goes on with the flow
 * ({@link AssimilationContinueClickListener}); Close closes it ({@link AssimilationDismissClickListener}).
 */
public final class RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment
        extends DialogFragment {

    /**
     * Required empty constructor.
     */
    public RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment() {
        // Nothing to set up.
    }

    /**
     * After a restore the framework rebuilds this fragment with the empty constructor. It holds no
     * state, and the dialog is built anew each time.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Both buttons' listeners get this fragment.
        return new AlertDialog.Builder(getActivity())
                .setTitle(LevelUpStringIds.levelup_title_assimilation)
                .setMessage(R.string.levelup_assimilation_skip_message)
                .setPositiveButton(R.string.levelup_assimilation_continue_button,
                        new AssimilationContinueClickListener(this))
                .setNegativeButton(R.string.levelup_assimilation_close_button,
                        new AssimilationDismissClickListener(this))
                .create();
    }
}
