package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.loyalty.LoyaltyProgressChange;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionListener;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Shows progress towards rewards after an order has been placed.
 */
public class CafeteriaModeRewardsProgressFragment extends AbstractContentFragment {
    /**
     * {@link Bundle} key containing this fragment's {@link #loyalty}.
     */
    private static final String loyaltyKey = BundleKeys.savedStateKey(
            CafeteriaModeRewardsProgressFragment.class, "mLoyalty");

    /**
     * ID to use when creating the loader.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * The last loyalty progress retrieved.
     */
    private Loyalty loyalty;

    /**
     * Progress view to start animating progress on.
     */
    private RewardSelectionListener progressView;

    /**
     * The merchant for which we're getting rewards progress.
     */
    Long merchantId;

    /**
     * Shows the loaded loyalty on the given fragment.
     *
     * @param fragment the fragment to update.
     * @param loyalty the loaded {@link Loyalty}.
     */
    static void onLoyaltyLoaded(final CafeteriaModeRewardsProgressFragment fragment,
            final Loyalty loyalty) {
        fragment.showLoyalty(loyalty);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_cafeteria_mode_rewards, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.progressView = (RewardSelectionListener) view.findViewById(IdResources.levelup_loyalty_progress_view);

        final String rewardCollectionNoOrderText =
                getString(LevelUpStringIds.levelup_cafeteria_mode_rewards_no_order_text_format,
                        getString(LevelUpStringIds.app_name));

        final TextView noOrderText =
                ViewUtils.findView(view,
                        IdResources.levelup_rewards_no_order_text);

        noOrderText.setText(rewardCollectionNoOrderText);

        final Button noOrderButton =
                ViewUtils.findView(view,
                        IdResources.levelup_rewards_no_order_button);

        noOrderButton.setText(getString(
                LevelUpStringIds.levelup_cafeteria_mode_no_order_button_text,
                getString(LevelUpStringIds.app_name)));
        noOrderButton.setOnClickListener(new CafeteriaModeRewardsCloseListener(this));

        // On a fresh start content stays hidden until a merchant ID arrives and loyalty loads.
        if (savedInstanceState == null) {
            setContentShown(false);
        } else {
            final Loyalty newLoyalty = savedInstanceState.getParcelable(loyaltyKey);
            // A saved null loyalty means no order is being shown, so the "no orders" view is
            // restored instead.
            if (newLoyalty != null) {
                showLoyalty(newLoyalty);
            } else {
                showNoOrders();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null, which the restore path reads as "no orders".
        outState.putParcelable(loyaltyKey, this.loyalty);
    }

    /**
     * Show the "no orders found" text.
     */
    private void showNoOrders() {
        setContentShown(true);
        ViewUtils.findView(this.getView(),
                IdResources.levelup_cafeteria_mode_rewards_no_orders).setVisibility(
                View.VISIBLE);
        ViewUtils.findView(this.getView(),
                IdResources.levelup_cafeteria_mode_rewards_view).setVisibility(
                View.GONE);
    }

    /**
     * Sets the merchant ID so we can load the {@link Loyalty} for it. If {@code null}, then no
     * rewards progress will be shown until we receive another merchant ID.
     *
     * @param finalId the merchant ID to set.
     */
    public final void setMerchantId(final Long finalId) {
        final Long newMerchantId = finalId;
        if (newMerchantId == null) {
            // A null ID shows "no orders"; merchantId keeps its old value and the stored loyalty
            // is cleared.
            this.loyalty = null;
            showNoOrders();
        } else {
            this.merchantId = newMerchantId;
            // Restarts the loyalty loader under a fixed ID for this merchant; results arrive through
            // onLoyaltyLoaded.
            getLoaderManager().restartLoader(loaderId, null, new CafeteriaModeLoyaltyLoaderCallbacks(this));
        }
    }

    /**
     * Show the loyalty on the UI.
     *
     * @param finalLoyalty the {@link com.meldelia.levelup.core.model.Loyalty} to show.
     */
    private void showLoyalty(final Loyalty finalLoyalty) {
        final Loyalty newLoyalty = finalLoyalty;

        setContentShown(true);
        ViewUtils.findView(this.getView(),
                IdResources.levelup_cafeteria_mode_rewards_no_orders).setVisibility(
                View.GONE);
        ViewUtils.findView(this.getView(),
                IdResources.levelup_cafeteria_mode_rewards_view).setVisibility(
                View.VISIBLE);

        // The change is computed from the new loyalty and the previous one, so this.loyalty must
        // still hold the old value here; it is replaced only afterwards.
        final LoyaltyProgressChange progress = new LoyaltyProgressChange(this.getActivity(), newLoyalty, this.loyalty);

        // The progress view is found with findViewById and cast, so it may be null if the layout
        // lacks it; the UI still switches views but no progress is animated.
        if (this.progressView != null) {
            this.progressView.onRewardSelected(progress);
        }

        // Stored last so the next load compares against this value, and so it is what gets written
        // to saved state.
        this.loyalty = newLoyalty;
    }
}
