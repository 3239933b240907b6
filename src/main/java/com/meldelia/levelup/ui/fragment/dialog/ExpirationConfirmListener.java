package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * The OK button of the expiration date picker: reports the month and year the pickers show.
 */
/* package */final class ExpirationConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The dialog.
     */
    @NonNull
    private final AbstractExpirationDatePickerDialogFragment fragment;

    /**
     * @param fragment the dialog.
     */
    /* package */ExpirationConfirmListener(
            @NonNull final AbstractExpirationDatePickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Year first, then month, in the order of onExpirationDateSelected. Swapping them would still
     * compile.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The month picker's values are one-based, as the callback expects.
        fragment.onExpirationDateSelected(fragment.mYearPicker.getValue(),
                fragment.mMonthPicker.getValue());
    }
}
