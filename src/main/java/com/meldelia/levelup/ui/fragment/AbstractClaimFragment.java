package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * A fragment without a view that claims the last code stored in the scan table (scanned, typed, or
 * from a link): once the scan has loaded ({@link ClaimScanLoaderCallbacks}) the code is sent to
 * the API by a worker whose callback subclasses give
 * ({@link #createClaimWorkerFragment(AbstractRequest, Scan)}).
 */
public abstract class AbstractClaimFragment extends android.support.v4.app.Fragment {

    /**
     * The ID of the scan's loader.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fragment has no view, so the loader starts once the activity exists. initLoader
        // keeps an existing loader with this ID rather than loading the scan again.
        getLoaderManager().initLoader(LOADER_ID, null, new ClaimScanLoaderCallbacks(this, (byte) 0));
    }

    /**
     * @param request the request that claims the scan's code.
     * @param scan the scan whose code is claimed.
     * @return the worker that runs the request, with the callback that handles the claim.
     */
    @NonNull
    public abstract LevelUpWorkerFragment<?> createClaimWorkerFragment(
            @NonNull AbstractRequest request, @NonNull Scan scan);
}
