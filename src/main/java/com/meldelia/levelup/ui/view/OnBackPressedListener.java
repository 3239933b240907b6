package com.meldelia.levelup.ui.view;

/**
 * Told when the user presses back in a view (see {@link EditTextWithBackListener}).
 */
public interface OnBackPressedListener {

    /**
     * Called when back is pressed.
     */
    void onBackPressed();
}
