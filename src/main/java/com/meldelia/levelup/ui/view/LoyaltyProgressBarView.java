package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.rewards.RewardsProgress;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StringResources;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionListener;
import com.meldelia.levelup.ui.text.HtmlUtils;

/**
 * This UI component renders a progress bar and stats for user loyalty credit.
 */
@Deprecated
public final class LoyaltyProgressBarView extends LinearLayout implements RewardSelectionListener {

    /**
     * @param context the context to create this view in.
     */
    public LoyaltyProgressBarView(@NonNull final Context context) {
        super(context);
        init(context);
    }

    /**
     * @param context create this view in.
     * @param attrs the attributes to use.
     * @param defStyle the default style to use.
     */
    public LoyaltyProgressBarView(@NonNull final Context context,
            @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * @param context the context to create this view in.
     * @param attrs the attributes to use.
     */
    public LoyaltyProgressBarView(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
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
        // The layout is inflated into this view with attachToRoot true, so its root is expected to
        // be a merge tag.
        inflater.inflate(LayoutResources.levelup_loyalty_progress_bar_view, this, true);

        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onRewardSelected(@NonNull final RewardsProgress rewardsProgress) {
        final Context applicationContext = getContext().getApplicationContext();
        final Loyalty loyalty = rewardsProgress.loyalty;

        final ProgressBar progressBar = (ProgressBar) findViewById(
                IdResources.levelup_loyalty_progress_bar_view_progress);
        // The maximum of 100 matches a percentage value from getProgressPercentage.
        progressBar.setMax(100);
        progressBar.setProgress(loyalty.getProgressPercentage());

        final TextView shouldSpendTextView = (TextView) findViewById(
                IdResources.levelup_loyalty_progress_bar_view_spend_amount);
        // The spend target is shown without cents, unlike the other amounts here.
        shouldSpendTextView.setText(loyalty.getShouldSpend()
                .getFormattedCentStrippedAmountWithCurrencySymbol(applicationContext));

        final Resources resources = getContext().getResources();
        // The orders count is passed twice: once to choose the plural form and once as a format
        // argument.
        final String savingsAndVisitsMessage = resources.getQuantityString(
                StringResources.levelup_loyalty_progress_bar_view_savings_and_visits_format,
                loyalty.getOrdersCount(),
                loyalty.getSavings().getFormattedAmountWithCurrencySymbol(applicationContext),
                loyalty.getOrdersCount());
        final TextView savingsAndVisitsTextView = (TextView) findViewById(
                IdResources.levelup_loyalty_progress_bar_view_savings_and_visits);
        // The formatted strings hold HTML markup, so they are parsed before being shown.
        savingsAndVisitsTextView.setText(HtmlUtils.fromHtml(savingsAndVisitsMessage));

        // The first argument is the remaining spend, the second the reward amount it unlocks.
        final String remainingString = getContext().getString(
                LevelUpStringIds.levelup_loyalty_progress_bar_view_remaining_until_unlock_format,
                loyalty.getSpendRemaining()
                        .getFormattedAmountWithCurrencySymbol(applicationContext),
                loyalty.getWillEarn()
                        .getFormattedAmountWithCurrencySymbol(applicationContext));
        final TextView remainingTextView = (TextView) findViewById(
                IdResources.levelup_loyalty_progress_bar_view_remaining_until_unlock);
        remainingTextView.setText(HtmlUtils.fromHtml(remainingString));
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
}
