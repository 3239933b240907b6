package com.meldelia.levelup.ui.fragment.interstitial;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.StringResolver;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Interstitial that displays an image with a caption and no action.
 */
public final class NoActionInterstitialFragment extends AbstractImageCaptionedInterstitialFragment {

    @Override
    protected int getContentLayoutId() {
        // -1 means no extra content is inflated under the image.
        return -1;
    }

    /**
     * Populates the overlay with title and calloutText.
     *
     * @param overlay the overlay view in which text is to be populated.
     * @param interstitial the interstitial.
     */
    @Override
    protected void populateOverlay(final WebImageViewWithSummaryOverlay overlay,
            final Interstitial interstitial) {
        // Resolves the title and callout separately, each with its own specific-then-generic
        // resource fallback.
        final String title = StringResolver
                .resolve(getActivity(),
                        new int[] { LevelUpStringIds.levelup_title_no_action_interstitial,
                                LevelUpStringIds.levelup_title_generic_interstitial },
                        interstitial.getTitle());

        final String callout = StringResolver.resolve(getActivity(),
                new int[] {
                                LevelUpStringIds.levelup_callout_no_action_interstitial,
                                LevelUpStringIds.levelup_callout_generic_interstitial },
                interstitial.getCalloutText());

        getActivity().setTitle(callout);
        overlay.setOverlayTitle(title);
    }
}
