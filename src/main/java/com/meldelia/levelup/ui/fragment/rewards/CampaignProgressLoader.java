/*
 * Reacts to the two steps of AppConstantsCallbacks for a campaign progress screen. When constants
 * arrive, it reads two resource arrays and has the fragment bind campaign images and then campaign
 * titles. When a merchant id arrives, it restarts the fragment's potential-credit loader with
 * PotentialCreditCallbacks built for that merchant.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

final class CampaignProgressLoader extends AppConstantsCallbacks {
    final CampaignProgressFragment fragment;

    CampaignProgressLoader(CampaignProgressFragment campaignProgressFragment, final Context context) {
        super(context);
        fragment = campaignProgressFragment;
    }

    @Override
    protected final void onConstantsLoaded(final AppConstants constants) {
        // Both arrays are read from the fragment's resources on every call, so the fragment must
        // be attached when the constants arrive.
        final String[] campaignRepresentationArray =
                fragment.getResources().getStringArray(UiResourceIds.levelup_rewards_campaign_representations);
        final int[] campaignRepresentationIds = fragment.getResources().getIntArray(
                UiResourceIds.levelup_rewards_campaign_ids);
        // The same representation array feeds both binds, and images are bound before titles.
        fragment.bindCampaignImages(constants, campaignRepresentationArray);
        fragment.bindCampaignTitles(campaignRepresentationIds, campaignRepresentationArray);
    }

    @Override
    protected final void onMerchantIdReceived(final int merchantId) {
        // restartLoader replaces any loader already registered under potentialCreditLoaderId, so
        // each merchant id starts a fresh query instead of reusing an earlier result.
        fragment.getLoaderManager().restartLoader(
                CampaignProgressFragment.potentialCreditLoaderId, null,
                new PotentialCreditCallbacks(fragment, merchantId));
    }
}
