package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * The cancel button of the expiration date picker: dismisses it, which the asking fragment hears
 * of, without a date.
 */
/* package */final class ExpirationCancelListener implements DialogInterface.OnClickListener {

    /**
     * The dialog.
     */
    @NonNull
    private final AbstractExpirationDatePickerDialogFragment fragment;

    /**
     * @param fragment the dialog.
     */
    /* package */ExpirationCancelListener(
            @NonNull final AbstractExpirationDatePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Reports no date. The asking fragment learns of the cancel only through the dismissal.
        fragment.dismiss();
    }
}
