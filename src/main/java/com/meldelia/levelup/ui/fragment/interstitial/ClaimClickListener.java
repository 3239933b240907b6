/*
 * Handles the claim button of a claim interstitial by starting a ClaimTask with the action's code.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.view.View;

import com.meldelia.levelup.core.model.Interstitial.ClaimAction;

/**
 * Listens to {@link View#performClick}s on buttons within the {@link ClaimInterstitialFragment}.
 */
final class ClaimClickListener implements View.OnClickListener {
    final ClaimInterstitialFragment claimFragment;

    ClaimClickListener(final ClaimInterstitialFragment claimFragment) {
        this.claimFragment = claimFragment;
    }

    @Override
    public void onClick(final View v) {
        // Only button1 is expected, and any other view id throws AssertionError. This listener
        // must therefore be attached to that button alone.
        switch (v.getId()) {
        case android.R.id.button1:
            final ClaimAction action = (ClaimAction) this.claimFragment.getInterstitial().getAction();
            // Nothing happens when the interstitial has no action or the fragment is detached.
            if (action != null && this.claimFragment.getActivity() != null) {
                new ClaimTask(this.claimFragment, action.getCode()).execute();
            }
            break;
        default:
            throw new AssertionError("Unknown view clicked");
        }
    }
}
