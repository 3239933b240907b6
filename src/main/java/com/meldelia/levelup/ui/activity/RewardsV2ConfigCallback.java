package com.meldelia.levelup.ui.activity;

import android.content.Context;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/**
 * Receive constants, and use the merchant id to fire off a request for rewards.
 */
final class RewardsV2ConfigCallback extends AppConstantsCallbacks {

    final RewardsActivityV2 activity;

    /**
     * @param context the outer activity.
     * @param context2 to be used.
     */
    RewardsV2ConfigCallback(final RewardsActivityV2 context,
                            final Context context2) {
        super(context2);
        this.activity = context;
    }

    @Override
    protected final void onMerchantIdReceived(final int id) {
        // The id is passed on even when it is 0; nothing here checks it.
        activity.loadRewards(id);
    }

    /**
     * Once {@link AppConstants} are loaded, loads each loyalty campaign representation listed in
     * the resources for the campaign id from the custom attributes.
     */
    @Override
    protected final void onConstantsLoaded(final AppConstants result) {

        // Without custom attributes or a campaign id, no campaign loads.
        if (result.getCustomAttributes() != null) {
            final String[] loyalty_campaign_type_identifiers = activity.getResources().getStringArray(UiResourceIds.levelup_rewards_campaign_representations);
            if (result.getCustomAttributes().get("loyalty_campaign_id") != null) {
                // A campaign id that is not numeric throws NumberFormatException.
                final int loyaltyCampaignId = Integer.valueOf(result.getCustomAttributes().get("loyalty_campaign_id"));
                // Each known type listed in the resources is loaded once per listing; unknown
                // identifiers are skipped.
                for (String loyalty_campaign_type_identifier : loyalty_campaign_type_identifiers) {
                    switch (loyalty_campaign_type_identifier) {
                        case "item_based_loyalty_v1":
                            activity.loadLoyaltyCampaign(loyaltyCampaignId, "item_based_loyalty_v1");
                            break;
                        case "raw_visit_based_loyalty_v1":
                            activity.loadLoyaltyCampaign(loyaltyCampaignId, "raw_visit_based_loyalty_v1");
                            break;
                        case "raw_spend_based_loyalty_v1":
                            activity.loadLoyaltyCampaign(loyaltyCampaignId, "raw_spend_based_loyalty_v1");
                            break;
                        default:
                            break;
                    }

                }
            }
        }

    }
}
