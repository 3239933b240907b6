package com.meldelia.levelup.ui.activity;

import android.view.View;

/**
 * OnClick listener that handles the close button in the interstitial view.
 */
final class InterstitialCloseListener implements View.OnClickListener {

    /**
     * The parent activity.
     */
    /* package-local */final InterstitialActivity activity;

    /**
     * Constructs a new listener for the close button.
     *
     * @param closeParam the parent activity.
     */
    /* package-local */InterstitialCloseListener(final InterstitialActivity closeParam) {
        this.activity = closeParam;
    }

    @Override
    public void onClick(final View button) {
        // Closing the interstitial finishes its activity; no result is set here.
        activity.finish();
    }
}
