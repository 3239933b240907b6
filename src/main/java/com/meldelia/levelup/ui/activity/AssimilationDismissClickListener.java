/*
 * Dialog button handler that finishes the activity hosting the given dialog fragment and does
 * nothing else.
 */
package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;

final class AssimilationDismissClickListener implements DialogInterface.OnClickListener {
    final RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment fragment;

    AssimilationDismissClickListener(final RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment context) {
        this.fragment = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // getActivity() returns null once the fragment is detached, so this click must arrive
        // while the fragment is still attached.
        fragment.getActivity().finish();
    }
}
