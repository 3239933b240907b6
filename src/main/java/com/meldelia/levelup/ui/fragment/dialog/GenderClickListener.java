package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * A choice in an {@link AbstractGenderPickerDialogFragment}: its label is handed to
 * {@link AbstractGenderPickerDialogFragment#onGenderPicked(String)} and the dialog closes.
 */
/* package */final class GenderClickListener implements DialogInterface.OnClickListener {

    /**
     * The dialog's fragment.
     */
    @NonNull
    private final AbstractGenderPickerDialogFragment fragment;

    /**
     * @param fragment the dialog's fragment.
     */
    /* package */GenderClickListener(@NonNull final AbstractGenderPickerDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // which is used directly as an index into mGenderLabels, so the labels must be in the same
        // order as the choices shown. An index past the array throws.
        fragment.onGenderPicked(fragment.mGenderLabels[which]);
        dialog.dismiss();
    }
}
