package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * The clear button of an {@link AbstractGenderPickerDialogFragment}: no gender is chosen, so
 * {@link AbstractGenderPickerDialogFragment#onGenderPicked(String)} is handed {@code null}.
 */
/* package */final class GenderCancelListener implements DialogInterface.OnClickListener {

    /**
     * The dialog's fragment.
     */
    @NonNull
    private final AbstractGenderPickerDialogFragment fragment;

    /**
     * @param fragment the dialog's fragment.
     */
    /* package */GenderCancelListener(@NonNull final AbstractGenderPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Null stands for "no gender". Unlike GenderClickListener, this listener does not call
        // dismiss itself.
        fragment.onGenderPicked(null);
    }
}
