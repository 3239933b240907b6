package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * Records that the abort button of an {@link AbstractRetryingBasicDialogFragment} was clicked;
 * the fragment calls its own listener once the dialog is dismissed.
 */
/* package */final class RetryAbortListener implements DialogInterface.OnClickListener {

    @NonNull
    private final AbstractRetryingBasicDialogFragment fragment;

    /* package */RetryAbortListener(@NonNull final AbstractRetryingBasicDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only records the click. The fragment's own listener runs after the dismissal, not here,
        // and reads which to know the button.
        fragment.mAbortClicked = true;
        fragment.mWhich = which;
    }
}
