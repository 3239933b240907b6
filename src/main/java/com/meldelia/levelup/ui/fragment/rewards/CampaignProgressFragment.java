package com.meldelia.levelup.ui.fragment.rewards;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.ItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

import java.util.Map;

/**
 * A fragment that displays a loyalty program progress.
 */
public abstract class CampaignProgressFragment extends
        AbstractContentFragment {

    /**
     * The id comes from IdGenerator at class load, so it is shared by every instance and stays
     * distinct from the other loader ids here.
     */
    private static final int campaignLoaderId = IdGenerator.nextId();

    /**
     * One loader id per campaign or status type. Starting the same type twice reuses the id, so
     * only one loader of each type runs at a time.
     */
    static final int itemBasedLoyaltyLoaderId = IdGenerator.nextId();
    static final int itemBasedStatusLoaderId = IdGenerator.nextId();
    static final int rawSpendBasedLoyaltyLoaderId = IdGenerator.nextId();
    static final int rawSpendBasedStatusLoaderId = IdGenerator.nextId();
    static final int rawVisitBasedLoyaltyLoaderId = IdGenerator.nextId();
    static final int rawVisitBasedStatusLoaderId = IdGenerator.nextId();

    /**
     * The id of the loader of the merchant's potential credit, started once the merchant is known.
     */
    /* package */ static final int potentialCreditLoaderId = IdGenerator.nextId();

    public CampaignProgressFragment() {
    }

    /**
     * Starts a loader for each of the given campaign types, using the loyalty campaign id from the
     * app's custom attributes. Does nothing if that id is not set.
     *
     * @param constants the app constants holding the custom attributes.
     * @param campaignTypes the campaign types to load.
     */
    /* package */ void loadCampaigns(final AppConstants constants, final String[] campaignTypes) {
        Map<String, String> customAttributes = constants.getCustomAttributes();
        if (customAttributes != null && customAttributes.get("loyalty_campaign_id") != null) {
            // Integer.valueOf throws NumberFormatException if the attribute is not a plain decimal
            // integer.
            int campaignId = Integer.valueOf(customAttributes.get("loyalty_campaign_id"));
            // Types not listed in the switch are ignored. A type that appears more than once
            // starts its loader again under the same id.
            for (String campaignType : campaignTypes) {
                switch (campaignType) {
                    case "item_based_loyalty_v1":
                        getLoaderManager().initLoader(itemBasedLoyaltyLoaderId, null,
                                new ItemBasedLoyaltyCallbacks(this, campaignId));
                        break;
                    case "raw_spend_based_loyalty_v1":
                        getLoaderManager().initLoader(rawSpendBasedLoyaltyLoaderId, null,
                                new RawSpendBasedLoyaltyCallbacks(this, campaignId));
                        break;
                    case "raw_visit_based_loyalty_v1":
                        getLoaderManager().initLoader(rawVisitBasedLoyaltyLoaderId, null,
                                new VisitBasedLoyaltyCallbacks(this, campaignId));
                        break;
                    // Status types are handled in loadStatuses, not here, so they fall through to
                    // this branch.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts a loader for each of the given campaign statuses.
     *
     * @param campaignIds the campaign ids, matched by index with {@code statusTypes}.
     * @param statusTypes the status types to load.
     */
    /* package */ void loadStatuses(final int[] campaignIds, final String[] statusTypes) {
        // statusTypes must be at least as long as campaignIds, or this throws
        // ArrayIndexOutOfBoundsException. Extra status types are never read.
        for (int i = 0; i < campaignIds.length; i++) {
            int campaignId = campaignIds[i];
            switch (statusTypes[i]) {
                case "raw_spend_based_status_v1":
                    getLoaderManager().initLoader(rawSpendBasedStatusLoaderId, null,
                            new SpendBasedStatusCallbacks(this, campaignId));
                    break;
                case "raw_visit_based_status_v1":
                    getLoaderManager().initLoader(rawVisitBasedStatusLoaderId, null,
                            new VisitBasedStatusCallbacks(this, campaignId));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the campaigns whose representations the app lists: starts the loader of each one's
     * details for the loyalty campaign named in the app's custom attributes.
     *
     * @param constants the app constants holding the custom attributes.
     * @param campaignRepresentations the representations listed in the resources.
     */
    /* package */ final void bindCampaignImages(@NonNull final AppConstants constants,
            @NonNull final String[] campaignRepresentations) {
        loadCampaigns(constants, campaignRepresentations);
    }

    /**
     * Binds the statuses of the campaigns the app lists, each with its representation.
     *
     * @param campaignIds the campaign ids, matched by index with the representations.
     * @param campaignRepresentations the representations listed in the resources.
     */
    /* package */ final void bindCampaignTitles(@NonNull final int[] campaignIds,
            @NonNull final String[] campaignRepresentations) {
        loadStatuses(campaignIds, campaignRepresentations);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The campaign progress loader starts after the superclass step has run.
        getLoaderManager().initLoader(campaignLoaderId, null, new CampaignProgressLoader(
                this, getActivity()));
    }

    /**
     * Bind a monetary value to the fragment UI.
     *
     * @param value Value to bind.
     */
    protected abstract void bindMonetaryValue(final MonetaryValue value);

    /**
     * Bind an ItemBasedLoyaltyV1 to the fragment UI.
     *
     * @param loyalty ItemBasedLoyalty to bind.
     */
    protected void bindItemBasedLoyalty(final ItemBasedLoyaltyV1 loyalty) { }

    /**
     * Bind a RawSpendBasedLoyaltyV1 to the fragment UI.
     *
     * @param loyalty RawSpendBasedLoyalty to bind.
     */
    protected void bindRawSpendBasedLoyalty(final RawSpendBasedLoyaltyV1 loyalty) { }

    /**
     * Bind a RawVisitBasedLoyaltyV1 to the fragment UI.
     *
     * @param loyalty RawVisitBasedLoyalty to bind.
     */
    protected void bindRawVisitBasedLoyalty(final RawVisitBasedLoyaltyV1 loyalty) { }

    /**
     * Bind a RawSpendBasedStatusV1 to the fragment UI.
     *
     * @param status RawSpendBasedStatus to bind.
     */
    protected void bindRawSpendBasedStatus(final RawSpendBasedStatusV1 status) { }

    /**
     * Bind a RawVisitBasedStatusV1 to the fragment UI.
     *
     * @param status RawVisitBasedStatus to bind.
     */
    protected void bindRawVisitBasedStatus(final RawVisitBasedStatusV1 status) { }
}
