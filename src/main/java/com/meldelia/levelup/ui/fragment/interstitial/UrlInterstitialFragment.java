package com.meldelia.levelup.ui.fragment.interstitial;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Interstitial.UrlAction;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.StringResolver;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.fragment.DeepLinkFragment;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Interstitial with a button for its URL action.
 */
public final class UrlInterstitialFragment extends AbstractImageCaptionedInterstitialFragment {

    /** Handles clicks on the action button. */
    private final View.OnClickListener urlClickListener = new UrlInterstitialClickListener(this);

    /**
     * Determines if we should instantiate a {@link UrlInterstitialFragment}. Navigation
     * interstitials need a URL that is a deep link; URL interstitials need an action.
     *
     * @param context the context to resolve deep links.
     * @param interstitial the interstitial to check.
     * @return true if the interstitial will work in an {@link UrlInterstitialFragment}.
     */
    public static boolean canHandleInterstitial(
            final Context context, final Interstitial interstitial) {

        // Only "navigation" and "url" types are handled; any other type, including null, returns
        // false.
        final String type = interstitial.getType();
        final boolean canHandle;
        if ("navigation".equals(type)) { //$NON-NLS-1$
            // A navigation interstitial also needs its action URL to be a deep link that
            // DeepLinkFragment recognizes.
            final UrlAction action = (UrlAction) interstitial.getAction();
            canHandle = action != null
                        && DeepLinkFragment.isDeepLinkUri(
                                context, Uri.parse(action.getUrl()));
        } else if ("url".equals(type)) { //$NON-NLS-1$
            // A url interstitial needs only a non-null action.
            canHandle = interstitial.getAction() != null;
        } else {
            canHandle = false;
        }
        return canHandle;
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Button button = ViewUtils.findView(view, android.R.id.button1);

        // Relies on canHandleInterstitial having ensured the action is non-null.
        final UrlAction urlAction = (UrlAction) getInterstitial().getAction();

        final String buttonText = urlAction.getButtonText();
        final String defaultButtonText = getString(
                LevelUpStringIds.levelup_url_interstitial_button_text);
        // An empty or null button text falls back to the default string resource.
        button.setText(!TextUtils.isEmpty(buttonText) ? buttonText
                       : defaultButtonText);

        button.setOnClickListener(this.urlClickListener);
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutResources.levelup_fragment_url_interstitial;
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
        final String title = StringResolver
                .resolve(getActivity(),
                        new int[] {LevelUpStringIds.levelup_title_url_interstitial,
                                LevelUpStringIds.levelup_title_generic_interstitial },
                        interstitial.getTitle());

        final String callout = StringResolver
                .resolve(getActivity(),
                        new int[] {LevelUpStringIds.levelup_callout_url_interstitial,
                                LevelUpStringIds.levelup_callout_generic_interstitial },
                        interstitial.getCalloutText());

        overlay.setOverlayTitle(title);
        getActivity().setTitle(callout);
    }
}
