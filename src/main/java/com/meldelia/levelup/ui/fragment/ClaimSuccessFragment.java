package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.AccessTokenException;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DisplayUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.text.HtmlUtils;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ShareUtils;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.WebImageViewWithOverlay;

import java.util.HashMap;

/**
 * Display a claim successfully-added to the account.
 */
public final class ClaimSuccessFragment extends AbstractContentFragment {

    /**
     * {@link Bundle} key where the {@link Claim} is stored.
     */
    static final String claimKey = BundleKeys.argumentKey(ClaimSuccessFragment.class, "claim");

    /**
     * Loader ID to use for obtaining a {@link Campaign}.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Campaign holding the claim that was awarded and shown in this fragment.
     */
    Campaign campaign;

    /**
     * Image loader that will fetch images and place them in the cache.
     */
    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * Starts an e-mail share of the campaign, if it has all e-mail share details.
     *
     * @param fragment the fragment whose campaign is shared.
     */
    static void shareViaEmail(final ClaimSuccessFragment fragment) {
        if (fragment.campaign != null) {
            final String shareUrlEmail = fragment.campaign.getShareUrlEmail();
            final String messageForEmailSubject = fragment.campaign.getMessageForEmailSubject();
            final String messageForEmailBody = fragment.campaign.getMessageForEmailBody();
            // The e-mail share needs the URL, subject and body all non-null; if any is missing,
            // nothing happens.
            if (shareUrlEmail != null && messageForEmailSubject != null && messageForEmailBody != null) {
                ShareUtils.startEmailShare(fragment.getActivity(), messageForEmailSubject, messageForEmailBody);
            }
        }
    }

    /**
     * Shows the loaded campaign's confirmation text and sharing section.
     *
     * @param fragment the fragment to update.
     * @param loadedCampaign the loaded {@link Campaign}.
     */
    static void onCampaignLoaded(final ClaimSuccessFragment fragment, final Campaign loadedCampaign) {
        fragment.campaign = loadedCampaign;
        final TextView text1 = ViewUtils.findView(fragment.getView(), android.R.id.text1);
        text1.setText(HtmlUtils.fromHtml(loadedCampaign.getConfirmationHtml()));
        // The sharing section is hidden for campaigns that are not shareable.
        final int sharingVisibility = !loadedCampaign.isShareable() ? View.GONE : View.VISIBLE;
        ViewUtils.findView(fragment.getView(), IdResources.levelup_claim_success_sharing_section)
                .setVisibility(sharingVisibility);
        fragment.setContentShown(true);
    }

    /**
     * Adds a {@link FacebookSharingFragment} for the campaign unless one is already present.
     *
     * @param fragment the fragment whose campaign is shared.
     */
    static void shareViaFacebook(final ClaimSuccessFragment fragment) {
        if (fragment.campaign != null) {
            final String shareUrlFacebook = fragment.campaign.getShareUrlFacebook();
            // The fragment class name is used as the tag, so a second tap while a sharing fragment
            // is attached adds no duplicate.
            if (shareUrlFacebook != null
                    && fragment.getFragmentManager().findFragmentByTag(FacebookSharingFragment.class.getName()) == null) {
                final FacebookSharingFragment sharingFragment = new FacebookSharingFragment();
                sharingFragment.putShareArgs(new Bundle(), shareUrlFacebook,
                        fragment.campaign.getMessageForFacebook());
                fragment.getFragmentManager().beginTransaction().add(sharingFragment, FacebookSharingFragment.class.getName()).commit();
            }
        }
    }

    /**
     * Starts a Twitter share of the campaign, if it has a Twitter message.
     *
     * @param fragment the fragment whose campaign is shared.
     */
    static void shareViaTwitter(final ClaimSuccessFragment fragment) {
        if (fragment.campaign != null) {
            final String shareUrlTwitter = fragment.campaign.getShareUrlTwitter();
            final String messageForTwitter = fragment.campaign.getMessageForTwitter();
            // Only the message is required; the share URL may be null and is passed on as it is.
            if (messageForTwitter != null) {
                ShareUtils.startTwitterShare(fragment.getActivity(), shareUrlTwitter, messageForTwitter);
            }
        }
    }

    /**
     * Programmatically construct claim success fragment arguments.
     *
     * @param target the target bundle clients can pass to the fragment factory.
     * @param claim the {@link Claim} instance to set.
     */
    public final void putClaim(final Bundle target, final Claim claim) {
        super.setArguments(target);
        target.putParcelable(claimKey, claim);
    }

    @Override
    public final void onAttach(final Context activity) {
        super.onAttach(activity);
        // Fails fast on attach when the claim argument is missing, since onViewCreated reads it
        // unconditionally.
        if (this.getArguments() == null || !this.getArguments().containsKey(claimKey)) {
            throw new IllegalArgumentException("claim is required");
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageLoader = ImageLoaderFactory.createImageLoader(this.getActivity());

        this.getLoaderManager().initLoader(loaderId, null, new ClaimSuccessLoaderCallbacks(this));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        return inflater.inflate(LayoutResources.levelup_fragment_claim_success, container, false);
    }

    @Override
    public final void onViewCreated(final View rootView, final Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // Content stays hidden until onCampaignLoaded fills in the campaign text.
        this.setContentShown(false);

        final Claim claim = this.getArguments().getParcelable(claimKey);

        (new Object[1])[0] = claim;

        final WebImageViewWithOverlay image =
                ViewUtils.findView(rootView, IdResources.levelup_claim_success_image);

        try {
            if (false) {
                throw (AccessTokenException) null;
            }
            new CampaignRequestFactory(this.getActivity(), new AccessTokenCacheRetriever());
            final Context context = this.getActivity();
            final long campaignId = claim.getCampaignId();
            // The density comes from DisplayUtils with 2.0 as the second argument, and the image
            // is requested at a fixed 320x212 size.
            final String density = String.valueOf(DisplayUtils.getScreenDensity(context, 2.0F));
            final HashMap<String, String> query = new HashMap<String, String>();
            query.put("density", density);
            query.put("width", "320");
            query.put("height", "212");
            final String imageUrl =
                    new LevelUpRequest(context, HttpMethod.GET, "v14",
                            DatabaseHelperUtils.format("campaigns/%d/image", campaignId), query,
                            null).getUrl().toString();
            // Uses the image loader created in onCreate, which must run before the view is
            // created.
            image.getWebImageView().setImageUrl(imageUrl, this.imageLoader);
        } catch (final AccessTokenException e) {
            // The image is left unset.
        }

        // set overlay text. value may not yet be loaded, so we need the null check.
        if (null != claim.getValue()) {
            image.setOverlayTitle(this.getString(
                    LevelUpStringIds.levelup_claim_success_overlay_text_format,
                    claim.getValue().getFormattedCentStrippedAmountWithCurrencySymbol(
                            this.getActivity())));
        }

        // set the other text
        final TextView text2 =
                ViewUtils.findView(rootView, android.R.id.text2);
        // Like the overlay above, this call null-checks the value, so a claim without a value
        // leaves the text unset.
        if (null != claim.getValue()) {
            text2.setText(this.getString(
                    LevelUpStringIds.levelup_claim_success_how_to_hint_text_format, claim
                            .getValue().getFormattedCentStrippedAmountWithCurrencySymbol(
                                    this.getActivity()), this.getString(LevelUpStringIds.app_name)));
        }

        // set share button listeners
        final ClaimSuccessShareClickListener shareListener =
                new ClaimSuccessShareClickListener(this);
        ViewUtils.findView(rootView, IdResources.levelup_claim_success_email_share)
                .setOnClickListener(shareListener);
        ViewUtils.findView(rootView, IdResources.levelup_claim_success_facebook_share)
                .setOnClickListener(shareListener);
        ViewUtils.findView(rootView, IdResources.levelup_claim_success_twitter_share)
                .setOnClickListener(shareListener);
    }
}
