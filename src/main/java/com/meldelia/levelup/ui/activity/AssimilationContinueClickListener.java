/*
 * Dialog button handler that passes the dialog fragment's host activity to
 * RegistrationFlowActivity.continueRegistration, so pressing the button moves the registration
 * flow forward.
 */
package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;

final class AssimilationContinueClickListener implements DialogInterface.OnClickListener {
    final RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment fragment;

    AssimilationContinueClickListener(final RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment context) {
        this.fragment = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The cast requires the fragment to be attached to a RegistrationFlowActivity; any other
        // host would throw ClassCastException.
        RegistrationFlowActivity.continueRegistration((RegistrationFlowActivity) fragment.getActivity());
    }
}
