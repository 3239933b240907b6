package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.loyalty.CampaignProgress;
import com.meldelia.levelup.loyalty.LoyaltyProgress;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * A loyalty progress meter. Displays the user's current visit-based campaign status.
 */
@Deprecated
public final class VisitBasedLoyaltyProgressFragment extends AbstractContentFragment {
    /**
     * Loader ID.
     */
    private static final int sLoaderProgress = IdGenerator.nextId();

    /**
     * Loader ID.
     */
    private static final int sLoaderCampaign = IdGenerator.nextId();

    /**
     * Loader ID.
     */
    /* package */static final int sLoaderLoyalty = IdGenerator.nextId();

    /**
     * Loader ID.
     */
    private static final int sLoaderUserState = IdGenerator.nextId();

    /**
     * Loyalty campaign.
     */
    /* package */CampaignV15 mCampaign;

    /**
     * User's loyalty information.
     */
    /* package */Loyalty mLoyalty;

    /**
     * User's state.
     */
    /* package */UserState mUserState;

    /**
     * View that displays the loyalty progress.
     */
    private RewardsSelectionCallback mSelectionCallback;

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_visit_based_loyalty_progress, container, false
        );
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstancesState) {
        super.onViewCreated(view, savedInstancesState);
        // A progress state is shown until every loader has delivered its data.
        setContentShown(false);

        // The progress view itself implements the callback that receives the bound models.
        mSelectionCallback =
                (RewardsSelectionCallback) view
                        .findViewById(IdResources.levelup_visit_based_loyalty_progress_view);
        // Covers the case where all models were already loaded before the view was created.
        bindViews();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final LoaderManager lm = getLoaderManager();
        // initLoader reuses existing loaders across restarts, so data is not requested again each
        // time the fragment starts.
        lm.initLoader(sLoaderProgress, null, new VisitBasedLoyaltyProgressLoader(this, getActivity(), lm
        ));
        lm.initLoader(sLoaderCampaign, null, new VisitBasedLoyaltyCampaignCallbacks(this));
        lm.initLoader(sLoaderUserState, null, new VisitBasedUserStateCallbacks(this));
    }

    /**
     * Keeps the user's loyalty at the merchant, for {@link #refreshLoyaltyDisplay()}.
     *
     * @param loyalty the loaded loyalty.
     */
    /* package */ void bindLoyalty(@NonNull final Loyalty loyalty) {
        mLoyalty = loyalty;
    }

    /**
     * Shows the loyalty kept, once the campaign and the user's state are there too.
     */
    /* package */ void refreshLoyaltyDisplay() {
        bindViews();
    }

    /**
     * Keeps the visit-based loyalty campaign, for {@link #refreshDisplay()}.
     *
     * @param campaign the loaded campaign.
     */
    /* package */ void bindCampaign(@NonNull final CampaignV15 campaign) {
        mCampaign = campaign;
    }

    /**
     * Shows the campaign kept, once the loyalty and the user's state are there too.
     */
    /* package */ void refreshDisplay() {
        bindViews();
    }

    /**
     * Keeps the user's state in the campaign, for {@link #refreshUserStateDisplay()}.
     *
     * @param userState the loaded state.
     */
    /* package */ void bindUserState(@NonNull final UserState userState) {
        mUserState = userState;
    }

    /**
     * Shows the user's state kept, once the campaign and the loyalty are there too.
     */
    /* package */ void refreshUserStateDisplay() {
        bindViews();
    }

    /**
     * Updates the views with the appropriate data from the loaded objects.
     */
    /* package */final void bindViews() {
        // Each loader callback calls this method, so it returns quietly until all four values are
        // present and the view exists.
        if (mUserState == null || mCampaign == null || mSelectionCallback == null
                || mLoyalty == null) {
            // We can't continue without these.
            return;
        }

        // Content is shown only after both models are handed to the view.
        mSelectionCallback.onLoyaltySelected(new CampaignProgress(mUserState, mCampaign));
        mSelectionCallback.onRewardSelected(new LoyaltyProgress(getActivity(), mLoyalty));
        setContentShown(true);
    }
}
