/*
 * Finishes the host activity when the dialog's button is pressed, but only if the dialog's
 * finishOnDismiss flag is set; otherwise the click does nothing here.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;

final class RequestRetryDismissListener implements DialogInterface.OnClickListener {

    final RequestRetryingErrorDialogFragment mFragment;

    /**
     * Standard constructor.
     *
     * @param fragment the associated dialog
     */
    RequestRetryDismissListener(final RequestRetryingErrorDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        if (mFragment.finishOnDismiss) {
            mFragment.getActivity().finish();
        }
    }

}
