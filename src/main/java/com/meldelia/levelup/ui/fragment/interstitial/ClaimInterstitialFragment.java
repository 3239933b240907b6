/*
 * Shows an interstitial whose button claims a code. The base class inflates the claim layout into
 * its content area, and onViewCreated attaches the claim listener to button1. The claim flow later
 * returns here through onActivityResult, where a successful claim closes the host activity.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityResultCodes;
import com.meldelia.levelup.ui.util.StringResolver;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Displays a ClaimInterstitial
 */
public final class ClaimInterstitialFragment extends AbstractImageCaptionedInterstitialFragment {
    /**
     * Listens to {@link android.view.View#performClick}s on buttons within the {@link
     * ClaimInterstitialFragment}.
     */
    final View.OnClickListener buttonClickListener = new ClaimClickListener(this);

    /**
     * This runs after onCreateView, so the claim layout that the base class inflated is already
     * part of view.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(android.R.id.button1).setOnClickListener(
                this.buttonClickListener);
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutResources.levelup_fragment_claim_interstitial;
    }

    @Override
    protected void populateOverlay(final WebImageViewWithSummaryOverlay overlay,
                                   final Interstitial interstitial) {
        // Both strings are resolved from a claim-specific id, a generic id and the interstitial's
        // own text.
        final String title = StringResolver.resolve(getActivity(),
                new int[] {LevelUpStringIds.levelup_title_claim_interstitial,
                        LevelUpStringIds.levelup_title_generic_interstitial},
                interstitial.getTitle());

        final String callout = StringResolver.resolve(getActivity(),
                new int[] {LevelUpStringIds.levelup_callout_claim_interstitial,
                        LevelUpStringIds.levelup_callout_generic_interstitial},
                interstitial.getCalloutText());

        // The title goes on the image overlay, while the callout becomes the activity's title.
        overlay.setOverlayTitle(title);
        getActivity().setTitle(callout);
    }

    /**
     * ClaimTask starts the claim activity with the CLAIM request code. Only that code together
     * with RESULT_OK finishes the activity; every other result goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        final ActivityResultCodes request = ActivityResultCodes.CLAIM;
        if (request.matchesRequestCode(requestCode)
                && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
