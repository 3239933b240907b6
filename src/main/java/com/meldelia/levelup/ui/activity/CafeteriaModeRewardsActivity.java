/*
 * Rewards screen for Cafeteria Mode. On first creation it starts a transaction-history request and
 * adds a CafeteriaModeRewardsProgressFragment tagged with its class name. The history callback
 * finds that fragment by this tag, sets its merchant from the most recent order and calls
 * requestLoyalty for that merchant. requestLoyalty then starts a loyalty request whose worker is
 * tied to the loyalties content URI.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.net.request.factory.TransactionHistoryRequestFactory;
import com.meldelia.levelup.core.storage.provider.LoyaltiesContract;
import com.meldelia.levelup.core.storage.provider.OrderTable;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.fragment.CafeteriaModeRewardsProgressFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Cafeteria Mode Rewards Activity.
 */
public final class CafeteriaModeRewardsActivity extends BaseNavigationActivity {

    /**
     * Requests the loyalty status at a merchant.
     *
     * @param activity the activity adding the request fragment.
     * @param merchantId the merchant's web service ID.
     */
    static void requestLoyalty(final CafeteriaModeRewardsActivity activity, final long merchantId) {
        // Uses the activity itself as the factory's context, whereas onCreate uses the application
        // context. The merchant ID comes from the newest order's merchant web service ID.
        final AbstractRequest loyaltyRequest =
                new LoyaltyRequestFactory(activity, new AccessTokenCacheRetriever()).newGetLoyaltyRequest(merchantId);
        final LoyaltyRefreshCallback callback =
                new LoyaltyRefreshCallback(loyaltyRequest, LoyaltyRefreshCallback.class.getName());

        // Add request fragment.
        LevelUpWorkerFragment.addIfAbsent(activity.getSupportFragmentManager(), loyaltyRequest, callback,
                LoyaltiesContract.getLoyaltiesUri(activity), null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_cafeteria_mode_rewards);

        setTitle(LevelUpStringIds.levelup_title_rewards);

        // The request and the progress fragment are added only on a fresh start. After a restore
        // the fragment manager brings the fragment back, and this check keeps a second one from
        // being added.
        if (savedInstanceState == null) {
            // Kick off an update of the transaction history in the background.
            final AbstractRequest request =
                    new TransactionHistoryRequestFactory(getApplicationContext(), new AccessTokenCacheRetriever()).newGetTransactionHistoryRequest();

            // Add request fragment.
            LevelUpWorkerFragment.addIfAbsent(getSupportFragmentManager(), request,
                    new CafeteriaModeRewardsActivity$TransactionHistoryRefreshCallback(request),
                    OrderTable.getContentUri(getApplicationContext()), null, null);

            // Progress.
            final CafeteriaModeRewardsProgressFragment fragment = new CafeteriaModeRewardsProgressFragment();

            // The tag must stay the class name, because the history callback finds the fragment by
            // exactly this tag. If no fragment matches, that callback does nothing.
            getSupportFragmentManager().beginTransaction().add(IdResources.levelup_activity_content, fragment,
                    CafeteriaModeRewardsProgressFragment.class.getName()).commit();
        }
    }
}
