/*
 * Loads a Scan and, once one arrives, starts a claim for it by attaching a worker fragment built
 * from a claim request for the scan's data together with the scan itself. Loads that finish while
 * the activity is finishing, or that return no scan, start nothing.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.ClaimRequestFactory;
import com.meldelia.levelup.ui.loader.ScanLoader;

final class ClaimScanLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<Scan> {

    final AbstractClaimFragment mFragment;

    /**
     * @param fragment the fragment for these callbacks
     */
    private ClaimScanLoaderCallbacks(final AbstractClaimFragment fragment) {
        mFragment = fragment;
    }

    /**
     * @param fragment the fragment for these callbacks
     * @param ignored unused
     */
    ClaimScanLoaderCallbacks(final AbstractClaimFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public final Loader<Scan> onCreateLoader(final int id, final Bundle args) {
        return new ScanLoader(mFragment.getActivity());
    }

    @Override
    public final void onLoadFinished(final Loader<Scan> loader,
            final Scan data) {
        if (mFragment.getActivity().isFinishing()) {
            // Ignore pending loads when the activity goes away.
            return;
        }

        if (null == data) {
            return;
        }

        // The worker and its request are built before the duplicate check, so a new request object
        // is created on every non-null load even when the worker is not added.
        final LevelUpWorkerFragment workerFragment =
                mFragment.createClaimWorkerFragment(new ClaimRequestFactory(mFragment.getActivity(),
                        new AccessTokenCacheRetriever()).newClaimRequest(data.getData()),
                        data);
        // The worker's class name is used as the tag, so at most one worker of that class is
        // attached at a time; a load that finishes while one is present adds nothing.
        if (null == mFragment.getFragmentManager().findFragmentByTag(workerFragment.getClass().getName())) {
            // commitAllowingStateLoss lets the addition go through even after the activity has
            // saved its state, but the addition is then not part of the saved state.
            mFragment.getFragmentManager().beginTransaction()
            .add(workerFragment, workerFragment.getClass()
                .getName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public final void onLoaderReset(final Loader<Scan> loader) {
        // Do nothing
    }

}
