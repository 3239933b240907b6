/*
 * Shows progress in a spend-based loyalty program. bindRawSpendBasedLoyalty works out the fraction
 * of the required spend already reached and animates the gauge from 0 up to it. It then fills the
 * text views with the amount spent, the percent, the required spend, the reward earned and the
 * amount still to spend. bindMonetaryValue writes the available credit. The progressAnimator and
 * animationStarted fields are shared with setUserVisibleHint. Because of this, an animation built
 * while the fragment is hidden starts once when the fragment becomes visible, and each bind builds
 * a new animation.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StyleResources;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.view.DecimalProgressGauge;

/**
 * Fragment for displaying a spend-based loyalty program.
 */
public class SpendBasedLoyaltyDetailsFragment extends CampaignProgressFragment {

    /**
     * The points animator.
     */
    private AnimatorSet progressAnimator;

    /**
     * Whether the progress animation has been started.
     */
    private boolean animationStarted;

    /**
     * Shows the available credit with cents stripped and with the money text appearance. Nothing
     * happens if the layout lacks that view.
     */
    @Override
    protected final void bindMonetaryValue(final MonetaryValue value) {

        TextView availableCreditView =
                (TextView) DatabaseHelperUtils.checkNotNull(this.getView())
                    .findViewById(IdResources.loyalty_available_credit);

        if (availableCreditView != null) {
            availableCreditView.setText(OrdinalFormatter.formatStyled(
                    getActivity(),
                    LevelUpStringIds.levelup_rewards_credit_format,
                    new String[] { value
                            .getFormattedCentStrippedAmountWithCurrencySymbol(getActivity()) },
                    new int[] { StyleResources.levelup_rewards_text_appearance_money }));
        }
    }


    @Override
    protected final void bindRawSpendBasedLoyalty(final RawSpendBasedLoyaltyV1 loyalty) {
        // Multiplying by 1.0F makes this a float division. Progress 250 against a required 1000
        // gives 0.25, where integer division would give 0.
        float progressPercent = 1.0F * loyalty.getProgressAmount().getAmount()
                / loyalty.getRequiredSpendAmount().getAmount();
        // The remaining amount is required minus progress, so 1000 − 250 = 750. It goes negative
        // if progress exceeds the requirement.
        MonetaryValue remainingMoneyUntilNextReward =
                new MonetaryValue(
                        loyalty.getRequiredSpendAmount().getAmount()
                        - loyalty.getProgressAmount().getAmount());

        DecimalProgressGauge loyaltyGauge = (DecimalProgressGauge) this.getView()
                .findViewById(IdResources.levelup_rewards_progress);
        // If the layout has no gauge, no animator is built, and setUserVisibleHint then finds
        // nothing new to start.
        if (loyaltyGauge != null) {
            // The animator is rebuilt on every bind and starts once for each rebuild.
            progressAnimator = new AnimatorSet();
            this.animationStarted = false;
            // ObjectAnimator drives the gauge through the setter named after the "progressDecimal"
            // property, moving it from 0 to the computed fraction.
            progressAnimator.play(ObjectAnimator.ofFloat(
                        loyaltyGauge,
                        "progressDecimal", 0, progressPercent));
            // The animation length comes from an integer resource, so it can vary with
            // configuration.
            progressAnimator.setDuration(getResources()
                    .getInteger(IntegerRes.levelup_long_animation_time));

            // The animation starts now only if the fragment is already visible. Otherwise
            // setUserVisibleHint starts it when the fragment becomes visible.
            if (this.getUserVisibleHint() && !this.animationStarted) {
                progressAnimator.start();
                this.animationStarted = true;
            }
        }

        // Each text view below is optional. A view missing from the layout is skipped, and the
        // rest are still filled.
        MonetaryValue spentAmount = loyalty.getProgressAmount();
        TextView spentPoints = (TextView) DatabaseHelperUtils.checkNotNull(this.getView())
                .findViewById(IdResources.levelup_rewards_progress_amount_towards_current_goal);
        if (null != spentPoints) {
            spentPoints.setText(spentAmount
                    .getFormattedCentStrippedAmountWithCurrencySymbol(this.getActivity()));
        }

        TextView pointsPercent = (TextView) DatabaseHelperUtils.checkNotNull(this.getView())
                .findViewById(
                        IdResources.levelup_rewards_progress_percent_towards_current_goal);
        if (null != pointsPercent) {
            // The percent is truncated, not rounded. A fraction of 0.257 becomes 25.7 and then 25.
            pointsPercent.setText(getResources()
                    .getString(
                            LevelUpStringIds.rewards_percent_format,
                            (int) (progressPercent * 100)));
        }

        // The required spend and the earn amount each go into their own styled sentence, formatted
        // with the money text appearance.
        MonetaryValue requiredSpendAmount = loyalty.getRequiredSpendAmount();
        MonetaryValue earnAmount = loyalty.getEarnAmount();

        TextView mMustSpendView = (TextView) DatabaseHelperUtils.checkNotNull(this.getView())
                .findViewById(IdResources.levelup_rewards_must_spend);
        if (mMustSpendView != null) {
            mMustSpendView.setText(OrdinalFormatter
                    .formatStyled(this.getActivity(),
                            LevelUpStringIds.rewards_progress_spend,
                            new String[] { requiredSpendAmount
                                    .getFormattedCentStrippedAmountWithCurrencySymbol(this
                                            .getActivity())
                            },
                            new int[] { StyleResources.levelup_rewards_text_appearance_money })
                    );
        }

        TextView mWillEarnView = (TextView) DatabaseHelperUtils.checkNotNull(this.getView())
                .findViewById(IdResources.levelup_rewards_will_earn);
        if (mWillEarnView != null) {
            mWillEarnView.setText(OrdinalFormatter
                    .formatStyled(this.getActivity(),
                            LevelUpStringIds.rewards_progress_earn,
                            new String[] { earnAmount
                                    .getFormattedCentStrippedAmountWithCurrencySymbol(this
                                            .getActivity())
                            },
                            new int[] { StyleResources.levelup_rewards_text_appearance_money })
                    );
        }

        // Shows the remaining amount worked out above, in the same cent-stripped money style.
        TextView mRemainingSpendAmountView = (TextView) DatabaseHelperUtils.checkNotNull(getView())
                .findViewById(IdResources.levelup_rewards_remaining_spend_amount);
        if (null != mRemainingSpendAmountView) {
            mRemainingSpendAmountView.setText(OrdinalFormatter.formatStyled(
                    getActivity(),
                    LevelUpStringIds.levelup_rewards_remaining_spend,
                    new String[] {
                        remainingMoneyUntilNextReward
                            .getFormattedCentStrippedAmountWithCurrencySymbol(getActivity()) },
                    new int[] { StyleResources.levelup_rewards_text_appearance_money }));
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // With attachToRoot false, the view is returned unattached and the fragment's host adds it
        // to the container.
        return inflater.inflate(LayoutResources.levelup_rewards_spend_based_loyalty,
                container, false);
    }

    @Override
    public final void setUserVisibleHint(final boolean visible) {
        super.setUserVisibleHint(visible);

        // Starts an animation that was built while the fragment was hidden. The animationStarted
        // flag keeps later visibility changes from replaying it until the next bind resets the
        // flag. Before any bind, progressAnimator is null and nothing happens.
        if (visible && this.progressAnimator != null && !this.animationStarted) {
            this.progressAnimator.start();
            this.animationStarted = true;
        }
    }
}
