/*
 * Shows an interstitial that lets the user share by email, Facebook or Twitter. onViewCreated
 * reads the share action from the interstitial and points all three buttons at one
 * ShareInterstitialClickListener. Each static share method logs an analytics click event with a
 * channel label and then starts that channel's share, reading text and URLs from shareAction. For
 * that reason they can only run after onViewCreated has set it. The title and callout come from
 * populateOverlay, which the base class calls while it builds the view.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meldelia.levelup.analytics.tracking.AnalyticsTracker;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Interstitial.ShareAction;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ShareUtils;
import com.meldelia.levelup.ui.util.StringResolver;
import com.meldelia.levelup.ui.fragment.FacebookSharingFragment;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Displays Share Interstitial
 */
public final class ShareInterstitialFragment extends AbstractImageCaptionedInterstitialFragment {

    /** The share action to this interstitial. */
    ShareAction shareAction;

    /**
     * Listens to buttons on the full view.
     */
    private final View.OnClickListener shareClickListener = new ShareInterstitialClickListener(this);

    /**
     * Shares the interstitial by email.
     *
     * @param fragment the fragment.
     */
    static void shareViaEmail(final ShareInterstitialFragment fragment) {
        // Every share method logs the same category and action; only the label tells the channels
        // apart.
        AnalyticsTracker.trackEvent(fragment.getActivity(),
                LevelUpStringIds.levelup_analytics_category_ui_action,
                LevelUpStringIds.levelup_analytics_action_interstitial_share_click,
                LevelUpStringIds.levelup_analytics_label_email);
        // Email sharing uses only the subject and body messages, with no share URL.
        ShareUtils.startEmailShare(fragment.getActivity(),
                fragment.shareAction.getMessageForEmailSubject(),
                fragment.shareAction.getMessageForEmailBody());
    }

    /**
     * Shares the interstitial on Facebook.
     *
     * @param fragment the fragment.
     */
    static void shareOnFacebook(final ShareInterstitialFragment fragment) {
        AnalyticsTracker.trackEvent(fragment.getActivity(),
                LevelUpStringIds.levelup_analytics_category_ui_action,
                LevelUpStringIds.levelup_analytics_action_interstitial_share_click,
                LevelUpStringIds.levelup_analytics_label_facebook);
        // Facebook sharing runs in a separate FacebookSharingFragment, which is looked up and
        // added under its class name as tag.
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        final String tag = FacebookSharingFragment.class.getName();

        // Only one sharing fragment is added at a time.
        if (fragmentManager.findFragmentByTag(tag) == null) {
            final FacebookSharingFragment sharingFragment = new FacebookSharingFragment();
            sharingFragment.putShareArgs(new Bundle(), fragment.shareAction.getShareUrlFacebook(),
                    fragment.shareAction.getMessageForFacebook());
            // The sharing fragment is added without a container view, and its arguments carry the
            // Facebook URL and message.
            fragmentManager.beginTransaction().add(sharingFragment, tag).commit();
        }
    }

    /**
     * Shares the interstitial on Twitter.
     *
     * @param fragment the fragment.
     */
    static void shareOnTwitter(final ShareInterstitialFragment fragment) {
        AnalyticsTracker.trackEvent(fragment.getActivity(),
                LevelUpStringIds.levelup_analytics_category_ui_action,
                LevelUpStringIds.levelup_analytics_action_interstitial_share_click,
                LevelUpStringIds.levelup_analytics_label_twitter);
        // Twitter sharing passes both a URL and a message, unlike email.
        ShareUtils.startTwitterShare(fragment.getActivity(),
                fragment.shareAction.getShareUrlTwitter(),
                fragment.shareAction.getMessageForTwitter());
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // shareAction is set here and read by the three static share methods, so those methods
        // rely on this step having run first.
        this.shareAction = DatabaseHelperUtils.checkNotNull(getInterstitial().getAction());

        // button1, button2 and button3 all share a single listener instance.
        view.findViewById(android.R.id.button1).
                setOnClickListener(this.shareClickListener);
        view.findViewById(android.R.id.button2).
                setOnClickListener(this.shareClickListener);
        view.findViewById(android.R.id.button3).
                setOnClickListener(this.shareClickListener);
    }

    /**
     * The base class inflates this layout into its content area.
     */
    @Override
    protected int getContentLayoutId() {
        return LayoutResources.levelup_fragment_share_interstitial;
    }

    /**
     * Each string is resolved from a share-specific id, a generic id and the interstitial's own
     * title or callout text.
     */
    @Override
    protected void populateOverlay(final WebImageViewWithSummaryOverlay overlay,
                                   final Interstitial interstitial) {
        final String title = StringResolver
                .resolve(getActivity(),
                        new int[] {LevelUpStringIds.levelup_title_share_interstitial,
                                LevelUpStringIds.levelup_title_generic_interstitial },
                        interstitial.getTitle());

        final String callout = StringResolver
                .resolve(getActivity(),
                        new int[] {LevelUpStringIds.levelup_callout_share_interstitial,
                                LevelUpStringIds.levelup_callout_generic_interstitial },
                        interstitial.getCalloutText());

        // The overlay shows the title, while the callout replaces the activity title.
        overlay.setOverlayTitle(title);
        getActivity().setTitle(callout);
    }
}
