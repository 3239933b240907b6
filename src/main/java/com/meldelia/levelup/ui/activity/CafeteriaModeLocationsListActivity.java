/*
 * Locations list for Cafeteria Mode. It supplies a CafeteriaModeLocationsListFragment as the list
 * and, on first creation only, starts a transaction-history request. That request's callback sets
 * the selected merchant from the most recent order. The worker fragment gets the order table's
 * content URI with no selection or arguments.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.TransactionHistoryRequestFactory;
import com.meldelia.levelup.core.storage.provider.OrderTable;
import com.meldelia.levelup.ui.fragment.CafeteriaModeLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Locations List activity for Cafeteria Mode. Requests the list of previous transactions on
 * create.
 */
public final class CafeteriaModeLocationsListActivity extends LocationsListActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded by the null bundle so that a restored activity does not start the history
        // request a second time.
        if (savedInstanceState == null) {
            // Kick off an update of the transaction history in the background.
            final AbstractRequest request =
                    new TransactionHistoryRequestFactory(getApplicationContext(), new AccessTokenCacheRetriever()).newGetTransactionHistoryRequest();

            LevelUpWorkerFragment.addIfAbsent(getSupportFragmentManager(), request, new CafeteriaModeLocationsListActivity$TransactionHistoryRefreshCallback(
                    request), OrderTable.getContentUri(getApplicationContext()), null, null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    protected final LevelUpLocationsListFragment createListFragment() {
        // Overrides the parent's list fragment so the Cafeteria Mode variant is used, returning a
        // new instance on each call.
        return new CafeteriaModeLocationsListFragment();
    }
}
