package com.meldelia.levelup.ui.fragment.dialog;

/**
 * Implemented by the fragment that asks for an expiration date: the dialog finds it by the tag it
 * was given ({@link AbstractExpirationDateDialogFragment#show}) and reports the user's choice.
 */
public interface ExpirationDateCallback {

    /**
     * Called when the user has chosen an expiration date.
     *
     * @param year the four-digit year.
     * @param month the month, 1 to 12.
     */
    void onExpirationDateSelected(int year, int month);

    /**
     * Called when the dialog is dismissed.
     */
    void onCancel();
}
