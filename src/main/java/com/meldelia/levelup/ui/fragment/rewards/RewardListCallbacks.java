/*
 * Loader callbacks that load the reward list with RewardListLoader and pass the result to the
 * merchant rewards fragment. They take no merchant id. They also do not filter the result, so
 * bindRewardList receives whatever the loader delivers, including null.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.ui.loader.RewardListLoader;

final class RewardListCallbacks implements LoaderManager.LoaderCallbacks {
        final MerchantRewardsFragment fragment;

        /* package */ RewardListCallbacks(MerchantRewardsFragment merchantRewardsFragment) {
            fragment = merchantRewardsFragment;
        }

        // Package-level constructor used by the fragment; the extra argument is unused.
        RewardListCallbacks(MerchantRewardsFragment merchantRewardsFragment, byte unused) {
            this(merchantRewardsFragment);
        }

        @Override
        public final void onLoadFinished(
                final android.support.v4.content.Loader loader,
                final Object object) {

            final RewardList rewardList = (RewardList) object;

            // No null check is made here; a null list reaches the fragment unchanged.
            fragment.bindRewardList(rewardList);
        }

        @Override
        public final android.support.v4.content.Loader<RewardList> onCreateLoader(final int loaderId,
                final Bundle args) {
            // The loader id and args are ignored, because the loader needs only the activity
            // context.
            return new RewardListLoader(fragment.getActivity());
        }

        @Override
        public final void onLoaderReset(
                final android.support.v4.content.Loader loader) {
            // Purposely unimplemented
        }
    }
