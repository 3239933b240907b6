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
public final class LoyaltyProgressFragment extends AbstractContentFragment {

    /**
     * Loader ids are shared per class through IdGenerator.
     */
    private static final int progressLoaderId = IdGenerator.nextId();

    static final int progressUpdateLoaderId = IdGenerator.nextId();

    /**
     * The view that displays the loyalty progress.
     */
    /* package */ RewardSelectionListener progressView;

    /**
     * Loyalty that is being displayed.
     */
    /* package */ Loyalty loyalty;

    /**
     * Constructor for {@link com.meldelia.levelup.ui.fragment.rewards.LoyaltyProgressFragment}.
     */
    public LoyaltyProgressFragment() {
    }

    /**
     * Shows the fragment's content once the loyalty has loaded.
     */
    /* package */ void showContent() {
        setContentShown(true);
    }

    /**
     * Passes the new loyalty, along with the previously displayed one, to the progress view.
     *
     * @param newLoyalty the loyalty to display.
     */
    /* package */ void updateLoyalty(final Loyalty newLoyalty) {
        // The previous loyalty is passed in together with the new one. It is null on the first
        // update.
        LoyaltyProgressInfo progressInfo = new LoyaltyProgressInfo(getActivity(), newLoyalty, loyalty);
        if (progressView != null) {
            progressView.setLoyaltyProgress(progressInfo);
        }
        // The new loyalty is stored even when there is no progress view, so the next update still
        // compares against it.
        loyalty = newLoyalty;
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
        return inflater.inflate(LayoutResources.levelup_fragment_loyalty_progress,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content stays hidden until showContent is called.
        setContentShown(false);

        // The cast throws if the view with this id does not implement RewardSelectionListener.
        progressView = (RewardSelectionListener) view
                .findViewById(IdResources.levelup_loyalty_progress_view);
    }


    @Override
    public void onStart() {
        super.onStart();
        getLoaderManager().initLoader(progressLoaderId, null, new LoyaltyProgressLoader(
                this, getActivity()));
    }
}
