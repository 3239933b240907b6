/*
 * Shows a customer's spend-based status: the tier reached, the spend still needed for the next
 * tier, and a row for every tier. The bind methods override hooks of CampaignProgressFragment.
 * bindRawSpendBasedStatus sorts the goals and finds the last accomplished one and the goal after
 * it. It then fills the status label and blurb and rebuilds the step rows through createStepView.
 * Every piece of tier text goes through applyStepStyle, which colors it by the tier's position and
 * adds a text appearance. onCreate has to run before any step row is built, because all step
 * images share the ImageLoader it creates.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1.SpendBasedGoal;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.ApiException;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.ColorResources;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StyleResources;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.Collections;
import java.util.List;

/**
 * Fragment that displays spend-based status details.
 */
public class SpendBasedStatusDetailsFragment extends CampaignProgressFragment {
    /**
     * {@link ImageLoader} to load step images.
     */
    private ImageLoader mImageLoader;

    /**
     * Builds the ImageLoader once per fragment instance, so each step row built later reuses it
     * instead of creating its own.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageLoader =
                ImageLoaderFactory.createImageLoader(DatabaseHelperUtils.checkNotNull(getActivity()));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_rewards_spend_based_status, container,
                false);
    }

    @Override
    protected final void bindMonetaryValue(final MonetaryValue monetaryValue) {
        // Not shown for spend-based status.
    }

    /**
     * Works out the current and next tier, then binds the views. Positions are indexes into the
     * sorted goal list, with -1 standing for the baseline goal.
     */
    @Override
    protected final void bindRawSpendBasedStatus(final RawSpendBasedStatusV1 rawSpendBasedStatus) {
        final View root = DatabaseHelperUtils.checkNotNull(getView());

        final SpendBasedGoal baselineGoal = rawSpendBasedStatus.getBaselineGoal();

        final List<SpendBasedGoal> spendBasedGoals = rawSpendBasedStatus.getSpendBasedGoals();
        // Sorts the returned list in place with SpendBasedGoalComparator, so every position below,
        // and the step color picked from it, follows that order.
        Collections.sort(spendBasedGoals, new SpendBasedGoalComparator(this));

        // Starting at the baseline means a customer with no accomplished goal is shown at the
        // baseline tier, at position -1.
        SpendBasedGoal currentGoal = baselineGoal;
        // The position of current goal in the gathered list.
        int currentGoalPosition = -1;

        /*
         * If not all goals are accomplished, the values of these variables will be used in showing
         * progress towards the next goal.
         */

        SpendBasedGoal candidateNextGoal = null;
        int candidateNextGoalPosition = 0;
        MonetaryValue spendRemainingToNextGoal = null;
        // Stays true for an empty goal list, so having no goals at all leads to the finished
        // blurb.
        boolean allGoalsAccomplished = true;

        /*
         * Iterate through the goals list, keeping track of the last accomplished goal.
         */

        for (int i = 0; i < spendBasedGoals.size(); i++) {
            final SpendBasedGoal goal = spendBasedGoals.get(i);

            // Later accomplished goals overwrite earlier ones, so the last accomplished goal in
            // sorted order wins even if an earlier one is not accomplished; for [done, done, not
            // done] the current position ends at 1.
            if (goal.isAccomplished()) {
                currentGoal = goal;
                currentGoalPosition = i;
            } else {
                allGoalsAccomplished = false;
            }
        }

        // Example: with nothing accomplished the current position is -1 and the next goal is index
        // 0; with [done, done, not done] the next goal is index 2.
        if (!allGoalsAccomplished && currentGoalPosition + 1 < spendBasedGoals.size()) {
            // The goal after the last accomplished one is next; if the last goal in the list is
            // accomplished while an earlier one is not, there is no next goal to show.
            candidateNextGoalPosition = currentGoalPosition + 1;

            candidateNextGoal = spendBasedGoals.get(candidateNextGoalPosition);

            final MonetaryValue spendRequirement = candidateNextGoal.getRequiredSpendAmount();
            if (spendRequirement != null) {
                // Remaining spend is the requirement minus progress in the same amount units, e.g.
                // 5000 - 3200 = 1800. A next goal with no requirement leaves this null, and then
                // the blurb gets no text.
                spendRemainingToNextGoal =
                        new MonetaryValue(spendRequirement.getAmount()
                                - rawSpendBasedStatus.getProgressAmount().getAmount());
            }
        }

        /*
         * Bind the views for the current goal (or the default one, if no goals were achieved).
         */

        final TextView statusLabel =
                (TextView) DatabaseHelperUtils.checkNotNull(getView())
                        .findViewById(IdResources.levelup_rewards_current_status_label);
        if (statusLabel != null) {
            // currentGoal is null only when there is no baseline goal and nothing is accomplished;
            // then the default format text is shown instead.
            if (currentGoal != null) {
                CharSequence statusName = currentGoal.getConceptModifier();

                // currentGoalPosition + 1 maps the baseline's -1 to color index 0 and list index i
                // to i + 1, matching the offsets the step rows use, so the label color matches the
                // current row.
                statusName =
                        applyStepStyle(statusName, currentGoal.getColor(),
                                UiResourceIds.status_level_step_colors, currentGoalPosition + 1, 0,
                                StyleResources.levelup_status_levels_current_status_name_override);

                // OrdinalFormatter fills the format with the article, the styled name and the
                // type, in that order.
                statusLabel.setText(
                        OrdinalFormatter.format(getActivity(),
                                LevelUpStringIds.levelup_rewards_status_current_step_format,
                                new CharSequence[] {currentGoal.getConceptArticle(), statusName,
                                currentGoal.getConceptType()})
                );
            } else {
                statusLabel
                        .setText(LevelUpStringIds.levelup_rewards_status_current_step_format_default);
            }
        }

        final TextView statusBlurb =
                (TextView) DatabaseHelperUtils.checkNotNull(getView())
                        .findViewById(IdResources.levelup_rewards_current_status_blurb);
        if (statusBlurb != null) {
            // The finished text takes precedence whenever no goal is left unaccomplished,
            // including the empty-list case.
            if (allGoalsAccomplished) {
                statusBlurb.setText(getString(
                        LevelUpStringIds.levelup_rewards_spend_based_status_remaining_progress_finished));
            } else if (candidateNextGoal != null && spendRemainingToNextGoal != null) {
                final CharSequence statusName =
                        new SpannableString(getString(
                                LevelUpStringIds.levelup_rewards_status_step_name_format,
                                candidateNextGoal.getConceptArticle(),
                                candidateNextGoal.getConceptModifier(),
                                candidateNextGoal.getConceptType()));
                // The next goal's name is styled with the teaser appearance at its own position,
                // so its color matches that goal's row in the list.
                statusBlurb
                        .setText(OrdinalFormatter
                                .format(getActivity(),
                                        LevelUpStringIds.levelup_rewards_spend_based_status_remaining_progress_format,
                                        new CharSequence[] {
                                        spendRemainingToNextGoal
                                                .getFormattedAmountWithCurrencySymbol(getActivity()),
                                        applyStepStyle(statusName,
                                                candidateNextGoal.getColor(),
                                                UiResourceIds.status_level_step_colors,
                                                candidateNextGoalPosition + 1,
                                                0,
                                                StyleResources.levelup_status_levels_next_status_teaser_step_name)}));
            }
        }

        final ViewGroup container =
                (ViewGroup) root.findViewById(
                        IdResources.levelup_rewards_spend_based_status_steps_list_container);

        if (container != null) {
            // Clears the previous rows, so binding again with new data does not append duplicates.
            container.removeAllViews();

            if (baselineGoal != null) {
                // The baseline row comes first with position -1, so it is the highlighted row when
                // no goal is accomplished, since the current position is then also -1.
                container.addView(createStepView(container, baselineGoal, -1, currentGoalPosition));
            }

            // Rows follow the sorted order, and each passes its index, so coloring and
            // highlighting line up with the label and blurb.
            for (int i = 0; i < spendBasedGoals.size(); i++) {
                container.addView(createStepView(container, spendBasedGoals.get(i), i,
                        currentGoalPosition));
            }
        }
    }

    /**
     * Creates a step {@link View}
     *
     * @param parent The parent container, used for the layout parameters.
     * @param goal The {@link SpendBasedGoal} with data to show.
     * @param goalPosition The position of this goal.
     * @param currentGoalPosition The position of the customer's current goal.
     * @return The created {@link View}
     */
    private View createStepView(final ViewGroup parent, final SpendBasedGoal goal,
            final int goalPosition, final int currentGoalPosition) {
        // Inflated against the parent only for layout parameters and left unattached; the caller
        // adds it to the container.
        final View stepView =
                getActivity().getLayoutInflater().inflate(
                        LayoutResources.levelup_rewards_spend_based_status_step, parent, false);

        // The background drawable's level is set to the goal position, -1 for the baseline, so a
        // level-aware drawable can vary by tier.
        if (stepView.getBackground() != null) {
            stepView.getBackground().setLevel(goalPosition);
        }

        int overridingTextColor = 0;
        // Only the current tier's row is highlighted. It swaps to a fixed highlighted background
        // and a highlighted text color, which applyStepStyle applies instead of tier colors and
        // text appearances.
        if (currentGoalPosition == goalPosition) {
            stepView.setBackgroundResource(
                    DrawableResources.levelup_rewards_status_step_background_highlighted);

            overridingTextColor = ContextCompat.getColor(getActivity(),
                    ColorResources.status_level_highlighted_status_text);
        }

        final CharSequence statusName =
                new SpannableString(getString(
                        LevelUpStringIds.levelup_rewards_status_step_name_format,
                        goal.getConceptArticle(), goal.getConceptModifier(), goal.getConceptType()));

        final TextView nameView =
                (TextView) stepView
                        .findViewById(IdResources.levelup_rewards_spend_based_status_step_title);
        // Title, subtitle and description all receive the same override color, so a highlighted
        // row is colored uniformly.
        nameView.setText(applyStepStyle(statusName, goal.getColor(),
                UiResourceIds.status_level_step_colors, goalPosition + 1, overridingTextColor,
                StyleResources.levelup_status_levels_individual_status_name_override));

        // For goals without a spend requirement, the subtitle view keeps whatever the layout gives
        // it.
        if (goal.getRequiredSpendAmount() != null) {
            final MonetaryValue requiredSpend = goal.getRequiredSpendAmount();
            final CharSequence spendRequirementText =
                    new SpannableString(getString(
                            LevelUpStringIds.levelup_rewards_spend_based_status_step_spend_requirement_format,
                            requiredSpend
                                    .getFormattedCentStrippedAmountWithCurrencySymbol(getActivity())
                    ));

            final TextView spendRequirementView =
                    (TextView) stepView
                            .findViewById(IdResources.levelup_rewards_spend_based_status_step_subtitle);
            spendRequirementView.setText(applyStepStyle(spendRequirementText,
                    goal.getColor(),
                    UiResourceIds.status_level_step_colors,
                    goalPosition + 1,
                    overridingTextColor,
                    StyleResources.levelup_status_levels_individual_status_subtitle_override));
        }

        final TextView descriptionView =
                (TextView) stepView
                        .findViewById(IdResources.levelup_rewards_spend_based_status_step_description);
        descriptionView.setText(applyStepStyle(goal.getDescription(), goal.getColor(),
                UiResourceIds.status_level_step_colors, goalPosition + 1, overridingTextColor,
                StyleResources.levelup_status_levels_individual_status_description_override));

        // Only the image part is guarded: if building the request throws ApiException, the rest of
        // the row is already bound and the row is still returned.
        try {
            final WebImageView imageView =
                    (WebImageView) stepView
                            .findViewById(IdResources.levelup_rewards_spend_based_status_step_image);
            if (imageView != null && goal.isHasImage()) {
                imageView.setDefaultImageResId(0);

                // The image URL is the campaign request path spend_based_goals followed by this
                // goal's id, taken from the built request's string form.
                final String imageUrl =
                        new CampaignRequestFactory(getActivity(), new AccessTokenCacheRetriever())
                                .withPath("spend_based_goals", goal.getId())
                                .build()
                                .toString();
                imageView.setImageUrl(imageUrl, mImageLoader);
            }
        } catch (ApiException e) {
            // The step is shown without an image.
        }

        return stepView;
    }

    /**
     * @param text The {@link CharSequence} to style.
     * @param color The goal's color, used when no step colors are defined.
     * @param textAppearanceIds Resource ID of the integer array of step colors.
     * @param goalPosition The position of the goal, used to pick the step color.
     * @param overridingTextColor If not 0, this color will be used as the text color.
     * @param stringOverrideId Style resource ID for the text appearance.
     * @return The styled CharSequence.
     */
    private CharSequence applyStepStyle(final CharSequence text, final String color,
            final int textAppearanceIds, final int goalPosition, final int overridingTextColor,
            final int stringOverrideId) {
        // Wraps the text so spans can be added to a new object. Every span covers the whole text.
        final Spannable spannable = new SpannableString(text);

        // Step colors come from this integer array resource; when it is empty, the goal's own
        // color string is used instead.
        final int[] styles = getResources().getIntArray(textAppearanceIds);

        ForegroundColorSpan foregroundColorSpan;

        // A nonzero override replaces all tier coloring. Because 0 means no override, the color
        // value 0 itself cannot be forced this way.
        if (overridingTextColor != 0) {
            foregroundColorSpan = new ForegroundColorSpan(overridingTextColor);
            spannable.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (color != null || styles.length > 0) {
            if (styles.length > 0) {
                // Positions wrap around the array: with 3 colors, position 4 picks 4 % 3 = 1, and
                // the baseline's position 0 picks index 0.
                foregroundColorSpan =
                        new ForegroundColorSpan(styles[goalPosition % styles.length]);
            } else {
                // Reached only when the color array is empty and the goal has a color string;
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                foregroundColorSpan =
                        new ForegroundColorSpan(Color.parseColor(color));
            }

            spannable.setSpan(foregroundColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Highlighted text gets no text appearance, so the override color span is the only styling
        // on it.
        if (overridingTextColor == 0) {
            spannable.setSpan(
                    new TextAppearanceSpan(getActivity(), stringOverrideId),
                    0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }
}
