package com.meldelia.levelup.ui.view;

/**
 * Told when a {@link SecureButton} was touched while another window covered it, a touch that it
 * ignores.
 */
public interface OnSuspiciousTouchListener {

    /**
     * Called for each ignored touch.
     */
    void onSuspiciousTouch();
}
