package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.fragment.AbstractClaimFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The claim fragment of {@link ClaimActivity}, public so the framework can instantiate it: the
 * claim's outcome opens the success or the failure screen ({@link ClaimActivity$ClaimSubmitCallback}).
 */
public final class ClaimActivity$ClaimFragment extends AbstractClaimFragment {

    @NonNull
    @Override
    public LevelUpWorkerFragment<?> createClaimWorkerFragment(@NonNull final AbstractRequest request,
            @NonNull final Scan scan) {
        // The scan travels with the callback, so the success or failure screen opened afterwards
        // is for this scanned code.
        return LevelUpWorkerFragment.newInstance(request, new ClaimActivity$ClaimSubmitCallback(scan));
    }
}
