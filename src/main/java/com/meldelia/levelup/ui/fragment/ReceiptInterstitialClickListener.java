package com.meldelia.levelup.ui.fragment;

import android.view.View;

import com.meldelia.levelup.core.model.Interstitial;

/**
 * A {@link android.view.View.OnClickListener} for an {@link Interstitial}.
 */
final class ReceiptInterstitialClickListener implements View.OnClickListener {
    /**
     * Instance of containing fragment.
     */
    final AbstractReceiptFragment fragment;

    /**
     * The {@link Interstitial} object this listener represents.
     */
    final Interstitial interstitial;

    /**
     * @param outer The containing fragment.
     * @param result The {@link Interstitial} object associated with this
     *        listener.
     */
    ReceiptInterstitialClickListener(
            final AbstractReceiptFragment outer,
            final Interstitial result) {
        fragment = outer;
        interstitial = result;
    }

    @Override
    public final void onClick(
            // CHECKSTYLE-EXEMPT:hiddenfield
            final View v) {
        // The interstitial is handled first and then cleared, so it is handled only once.
        AbstractReceiptFragment.onInterstitialSelected(fragment, interstitial);
        fragment.setInterstitial((Interstitial) null);
    }
}
