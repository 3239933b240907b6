package com.meldelia.levelup.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.rewards.RewardsProgress;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionListener;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * This UI component renders a progress gauge and stats for user loyalty credit.
 */
@Deprecated
public class LoyaltyProgressView extends LinearLayout implements RewardSelectionListener {

    /**
     * Used to animate view state changes when required.
     */
    @Nullable
    private AnimatorSet mRewardsAnimator;

    /**
     * @param context the context to create this view in.
     * @param attrs the attributes to use.
     * @param defStyle the default style to use.
     */
    @SuppressLint("NewApi")
    public LoyaltyProgressView(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * @param context the context to create this view in.
     * @param attrs the attributes to use.
     */
    public LoyaltyProgressView(@NonNull final Context context,
                               @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * @param context the context to create this view in.
     */
    public LoyaltyProgressView(@NonNull final Context context) {
        super(context);
        init(context);
    }

    /**
     * Init the UI components.
     *
     * @param context the context to use for initialization.
     */
    private void init(final @NonNull Context context) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResources.levelup_loyalty_progress_view, this, true);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRewardSelected(@NonNull final RewardsProgress rewardsProgress) {
        setAvailableCredit(rewardsProgress.getFormattedAvailableCredit());
        setRewardsProgress(rewardsProgress);
    }

    /**
     * Shows the loyalty progress loaded for the merchant, as a selected reward does.
     *
     * @param rewardsProgress the progress to show.
     */
    @Override
    public final void setLoyaltyProgress(@NonNull final RewardsProgress rewardsProgress) {
        onRewardSelected(rewardsProgress);
    }

    /**
     * Set the available credit text view.
     *
     * @param availableCredit the credit available to the user.
     */
    private void setAvailableCredit(@NonNull final String availableCredit) {
        final TextView creditAmount = (TextView) findViewById(IdResources.loyalty_available_credit);
        creditAmount.setText(getContext().getString(
                LevelUpStringIds.levelup_rewards_available_credit_format, availableCredit));
    }

    /**
     * Set the loyalty progress text views and update the progress gauge to reflect the user's
     * current loyalty progress towards the next reward.
     *
     * @param rewardsProgress The rewards progress.
     */
    private void setRewardsProgress(@NonNull final RewardsProgress rewardsProgress) {
        final TextView spendTotalAmount =
                (TextView) findViewById(IdResources.loyalty_progress_current_spend);
        // Current spend is derived as goal minus remaining; a goal of 50 with 15 remaining shows
        // 35.
        spendTotalAmount.setText(MonetaryValue.getFormattedMoneyNoDecimal(
                rewardsProgress.locale, rewardsProgress.currencyCode,
                rewardsProgress.spendGoal - rewardsProgress.spendRemaining));

        final TextView willEarnAmount =
                (TextView) findViewById(IdResources.loyalty_progress_earn);
        willEarnAmount.setText(getContext().getString(
                LevelUpStringIds.rewards_progress_earn_format,
                MonetaryValue.getFormattedMoneyNoDecimal(
                        rewardsProgress.locale, rewardsProgress.currencyCode,
                        rewardsProgress.earnAmount)));

        final TextView cumulativeSpendAmount =
                (TextView) findViewById(IdResources.loyalty_progress_spend_total);
        cumulativeSpendAmount.setText(getContext().getString(
                LevelUpStringIds.rewards_progress_spend_format,
                MonetaryValue.getFormattedMoneyNoDecimal(
                        rewardsProgress.locale, rewardsProgress.currencyCode,
                        rewardsProgress.spendGoal)));

        final ProgressGauge gauge =
                (ProgressGauge) ViewUtils.findView(this, IdResources.loyalty_progress_gauge);

        // Animate the gauge where animation is supported.
        if (BuildFlags.isAnimationSupported()) {
            // The animation starts from what the gauge shows now, not from the stored last
            // progress, so an interrupted animation resumes smoothly.
            final float previousProgress = gauge.getProgressDecimal();
            final float currentProgress = rewardsProgress.progress;

            // If the progress animation is running, cancel it.
            if (mRewardsAnimator != null) {
                // A running animation is cancelled first so two animators never drive the gauge at
                // once.
                mRewardsAnimator.cancel();
            }
            mRewardsAnimator = new AnimatorSet();

            // If the progress went down while the spend amount went up, the gauge wrapped past a
            // reward, so run the pre-wrap animation variant.
            final boolean preWrapAnimation =
                    rewardsProgress.progress < rewardsProgress.lastProgress
                    && rewardsProgress.spendAmount > rewardsProgress.lastSpendAmount;

            if (preWrapAnimation) {
                // Second stage of the animation (after the first arc loops back to 0).
                final ObjectAnimator animator2 = ObjectAnimator.ofFloat(
                        /* target */ gauge,
                        /* propertyName */ "progressDecimal", //$NON-NLS-1$
                        /* values */ 0f,
                        /* values */ currentProgress);
                // The second stage is delayed by the short animation time, pausing at full before
                // restarting from zero.
                animator2.setStartDelay(getResources()
                        .getInteger(IntegerRes.levelup_short_animation_time));

                // First stage of the animation (initial arc animation to pre-wrap max).
                final ObjectAnimator animator1 = ObjectAnimator.ofFloat(
                        /* target */ gauge,
                        /* propertyName */ "progressDecimal", //$NON-NLS-1$
                        /* values */ previousProgress,
                        /* values */ 1f);

                // Fill from the previous value to 1, then from 0 to the new value; for example 0.8
                // to 0.2 animates 0.8 to 1, then 0 to 0.2.
                mRewardsAnimator.play(animator1).before(animator2);

            } else {
                // Initial arc animation to new progress.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(
                        /* target */ gauge,
                        /* propertyName */ "progressDecimal", //$NON-NLS-1$
                        /* values */ previousProgress,
                        /* values */ currentProgress);
                mRewardsAnimator.play(animator);
            }
            // The duration is set on the set, so it applies to each child animator, not to the
            // whole sequence.
            mRewardsAnimator.setDuration(getResources()
                    .getInteger(IntegerRes.levelup_long_animation_time));

            mRewardsAnimator.start();
        } else {
            // Without animation support the gauge jumps straight to the new value.
            gauge.setProgressDecimal(rewardsProgress.progress);
        }
    }
}
