/*
 * Loader callbacks that fetch item-based loyalty campaign details for one merchant and pass a
 * non-null result to the campaign progress fragment. The LoaderManager first calls onCreateLoader,
 * which builds a CampaignDetailsLoader typed to ItemBasedLoyaltyV1, and later calls onLoadFinished
 * with that loader's result.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.campaign.ItemBasedLoyaltyV1;
import com.meldelia.levelup.ui.loader.CampaignDetailsLoader;

final class ItemBasedLoyaltyCallbacks implements LoaderManager.LoaderCallbacks {

    final CampaignProgressFragment fragment;

    /**
     * Holds the merchant id given to the constructor, not a LoaderManager slot id.
     */
    final int loaderId;

    ItemBasedLoyaltyCallbacks(CampaignProgressFragment campaignProgressFragment, final int merchantId) {
        fragment = campaignProgressFragment;
        loaderId = merchantId;
    }

    @Override
    public final void onLoadFinished(
            final android.support.v4.content.Loader loader,
            final Object object) {
        final ItemBasedLoyaltyV1 itemBasedLoyalty = (ItemBasedLoyaltyV1) object;
        // A null result leaves whatever the fragment already shows unchanged.
        if (null != itemBasedLoyalty) {
            fragment.bindItemBasedLoyalty(itemBasedLoyalty);
        }
    }

    // create the loader
    @Override
    public final android.support.v4.content.Loader<ItemBasedLoyaltyV1> onCreateLoader(final int loaderId,
            final Bundle args) {
        // The parameter loaderId shadows the field, so this.loaderId selects the stored merchant
        // id; the LoaderManager's slot id is ignored.
        return new CampaignDetailsLoader<>(fragment.getActivity(),
                ItemBasedLoyaltyV1.class,
                this.loaderId);
    }

    @Override
    public final void onLoaderReset(
            final android.support.v4.content.Loader loader) {
        // Purposely unimplemented
    }
}
