package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

/**
 * The cancel button of an {@link AbstractWifiSettingsDialogFragment}: handled as a cancel of the
 * dialog, as back is, by {@link AbstractWifiSettingsDialogFragment#onCancel(DialogInterface)};
 * the button then dismisses the dialog.
 */
/* package */final class WifiCancelListener implements DialogInterface.OnClickListener {

    /**
     * The dialog's fragment.
     */
    @NonNull
    private final AbstractWifiSettingsDialogFragment fragment;

    /**
     * @param fragment the dialog's fragment.
     */
    /* package */WifiCancelListener(@NonNull final AbstractWifiSettingsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Sends the cancel button down the same path that back takes. The listener calls no
        // dismiss, because the button closes the dialog.
        fragment.onCancel(dialog);
    }
}
