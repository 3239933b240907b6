package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The assimilation fragment of {@link AssimilationActivity} (its layout names it), public so the
 * framework can instantiate it: declining closes the screen, and a claim shows its value and closes
 * it ({@link AssimilationActivity$AssimilationCampaignClaimingCallback}).
 */
public final class AssimilationActivity$AssimilationFragmentImpl extends AbstractAssimilationFragment {

    @Override
    protected void onNegativeButtonClick() {
        // Declining ends the whole assimilation screen, not just this fragment.
        getActivity().finish();
    }

    @NonNull
    @Override
    protected LevelUpWorkerFragment<?> createClaimWorkerFragment(
            @NonNull final AbstractRequest request) {
        // The worker runs the claim request. Its result goes to this callback, which shows the
        // claimed value and closes the screen.
        return LevelUpWorkerFragment.newInstance(request,
                new AssimilationActivity$AssimilationCampaignClaimingCallback());
    }
}
