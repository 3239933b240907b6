package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.text.HtmlUtils;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ShareUtils;

/**
 * Fragment which provides 'refer a friend' user flows.
 */
public final class ReferAFriendFragment extends AbstractContentFragment {

    /**
     * The id to use for the {@link ReferAFriendCampaignLoaderCallbacks}.
     */
    protected static final int loaderId = IdGenerator.nextId();

    /**
     * The {@link Campaign} to show.
     */
    @Nullable
    /* package */Campaign shownCampaign;

    /**
     * Stores the campaign and shows its offer text if the view exists.
     *
     * @param fragment the fragment to update
     * @param campaign the campaign to show
     */
    static void showCampaign(final ReferAFriendFragment fragment, final Campaign campaign) {
        fragment.shownCampaign = campaign;
        // The campaign is stored even without a view so the share actions work, but text is set
        // only once the view exists.
        if (fragment.getView() != null) {
            ((TextView) fragment.getView().findViewById(android.R.id.text1))
                    .setText(HtmlUtils.fromHtml(campaign.getOfferHtml().replace("\n", "<br/>")));
        }
    }

    /**
     * Shares the campaign by e-mail.
     *
     * @param fragment the fragment holding the campaign
     */
    static void shareByEmail(final ReferAFriendFragment fragment) {
        if (fragment.shownCampaign != null) {
            final String subject = fragment.shownCampaign.getMessageForEmailSubject();
            final String body = fragment.shownCampaign.getMessageForEmailBody();
            // E-mail sharing needs both subject and body; if either is missing nothing happens.
            if (body != null && subject != null) {
                ShareUtils.startEmailShare(fragment.getActivity(), subject, body);
            }
        }
    }

    /**
     * Shares the campaign on Facebook, unless a sharing fragment is already added.
     *
     * @param fragment the fragment holding the campaign
     */
    static void shareOnFacebook(final ReferAFriendFragment fragment) {
        // The tag check stops a second sharing fragment being added on repeated clicks while one
        // is present.
        if (fragment.shownCampaign != null
                && fragment.getFragmentManager().findFragmentByTag(FacebookSharingFragment.class.getName()) == null) {
            final String shareUrl = fragment.shownCampaign.getShareUrlFacebook();
            if (shareUrl != null) {
                final FacebookSharingFragment sharingFragment = new FacebookSharingFragment();
                sharingFragment.putShareArgs(new Bundle(), shareUrl,
                        fragment.shownCampaign.getMessageForFacebook());
                // The sharing fragment is added by its class name as tag, the same tag the check
                // above looks up.
                fragment.getFragmentManager().beginTransaction().add(sharingFragment, FacebookSharingFragment.class.getName()).commit();
            }
        }
    }

    /**
     * Shares the campaign on Twitter.
     *
     * @param fragment the fragment holding the campaign
     */
    static void shareOnTwitter(final ReferAFriendFragment fragment) {
        if (fragment.shownCampaign != null) {
            final String shareUrl = fragment.shownCampaign.getShareUrlTwitter();
            final String message = fragment.shownCampaign.getMessageForTwitter();
            // Twitter sharing needs both URL and message; if either is missing nothing happens.
            if (shareUrl != null && message != null) {
                ShareUtils.startTwitterShare(fragment.getActivity(), shareUrl, message);
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLoaderManager().initLoader(loaderId, null,
                new ReferAFriendCampaignLoaderCallbacks(this, (byte) 0));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater
              .inflate(LayoutResources.levelup_fragment_refer_a_friend, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final View.OnClickListener listener = new ReferAFriendClickListener(this, (byte) 0);
        view.findViewById(android.R.id.button1).setOnClickListener(listener);
        // All three buttons share one listener, which tells them apart by view id.
        view.findViewById(android.R.id.button2).setOnClickListener(listener);
        view.findViewById(android.R.id.button3).setOnClickListener(listener);
        // Content stays off until the campaign loader delivers a campaign.
        setContentShown(false);
    }
}
