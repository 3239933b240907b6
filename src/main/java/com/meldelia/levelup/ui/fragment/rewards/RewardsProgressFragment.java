package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.loyalty.LoyaltyProgressInfo;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * A fragment that displays a loyalty program progress.
 */
@Deprecated
public final class RewardsProgressFragment extends AbstractContentFragment {

    /**
     * The loader ids come from IdGenerator when the class loads.
     */
    private static final int rewardsLoaderId = IdGenerator.nextId();

    /* package */ static final int refreshLoaderId = IdGenerator.nextId();

    /**
     * The view that displays the loyalty progress.
     */
    /* package */ RewardSelectionListener progressView;

    /**
     * Constructor for {@link com.meldelia.levelup.ui.fragment.rewards.RewardsProgressFragment}.
     */
    public RewardsProgressFragment() {
    }

    /**
     * Shows the fragment's content once the loyalty has loaded.
     */
    /* package */ void showContent() {
        setContentShown(true);
    }

    /**
     * Passes the loyalty to the progress view.
     *
     * @param loyalty the loyalty to display.
     */
    /* package */ void updateLoyalty(final Loyalty loyalty) {
        // This does nothing until the view has been created with a progress view in it.
        if (progressView != null) {
            // Unlike LoyaltyProgressFragment, no previous loyalty is passed, so each update stands
            // alone.
            progressView.setLoyaltyProgress(new LoyaltyProgressInfo(getActivity(), loyalty));
        }
    }

    /**
     * Binds a newly loaded loyalty to the progress view.
     *
     * @param newLoyalty the loaded loyalty.
     */
    /* package */ void bindLoyalty(@NonNull final Loyalty newLoyalty) {
        updateLoyalty(newLoyalty);
    }

    /**
     * Shows the loyalty campaign's content, now that a loyalty is bound.
     */
    /* package */ void bindCampaignVisibility() {
        showContent();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_rewards_progress,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The content stays hidden until showContent runs.
        setContentShown(false);

        // The cast throws if the view with this id does not implement RewardSelectionListener.
        progressView = (RewardSelectionListener) view
                .findViewById(IdResources.levelup_rewards_progress_view);
    }

    @Override
    public void onStart() {
        super.onStart();
        getLoaderManager().initLoader(rewardsLoaderId, null, new RewardsProgressLoader(
                this, getActivity()));
    }
}
