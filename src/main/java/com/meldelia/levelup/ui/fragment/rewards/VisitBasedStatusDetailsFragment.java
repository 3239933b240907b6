/*
 * Shows a visit-based status campaign as a ranked list of steps. A received status has its goals
 * sorted and scanned to find the last accomplished goal and the next one to reach. It is then
 * rendered as a current-status label, a blurb with the visits still needed, and one row for the
 * baseline plus one row per goal. onCreate builds a single Volley image loader that every row uses
 * for its image. applyStepSpans colors and styles each piece of text. Monetary values are ignored;
 * only bindRawVisitBasedStatus fills the view, and it reads the view created in onCreateView.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1.VisitBasedGoal;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.LevelUpException;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.ui.ColorResources;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StyleResources;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.Collections;
import java.util.List;

/**
 * A fragment which shows details about a visit based status loyalty campaign.
 */
public class VisitBasedStatusDetailsFragment extends CampaignProgressFragment {

    /**
     * Loads the step images.
     */
    private com.android.volley.toolbox.ImageLoader mImageLoader;

    /**
     * Creates the image loader once per fragment so every step view built later shares it; the
     * context from getActivity() must be non-null here.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImageLoader = ImageLoaderFactory.createImageLoader(
                DatabaseHelperUtils.checkNotNull(getActivity()));
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater, // NOPMD - Android overrides take several args
            final ViewGroup container, // NOPMD - Android overrides take several args
            final Bundle savedInstanceState) { // NOPMD - Android overrides take several args

        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // framework adds the view itself.
        return inflater.inflate(LayoutResources.levelup_rewards_visit_based_status, container, false);
    }

    /**
     * Update the view with the given monetary value. Does nothing, as no relevant monetary value
     * exists for this fragment.
     *
     * @param monetaryValue the monetary value to bind
     */
    @Override
    protected final void bindMonetaryValue(final MonetaryValue monetaryValue) {
        // Purposely unimplemented.
    }

    /**
     * Computes progress from the sorted goals, then fills the label, the blurb and the step list
     * in that order. Each of those three views is looked up and skipped if absent.
     */
    @Override
    protected final void bindRawVisitBasedStatus(final RawVisitBasedStatusV1 rawVisitBasedStatus) {
        final View self =
                DatabaseHelperUtils.checkNotNull(getView());
        final VisitBasedGoal baselineVisitBasedGoal = rawVisitBasedStatus.getBaselineGoal();
        final List<VisitBasedGoal> visitBasedGoals = rawVisitBasedStatus.getVisitBasedGoals();

        // The list returned by the status is sorted in place. The index scan below, the step
        // numbers and the cycled step colors all depend on this sorted order.
        Collections.sort(visitBasedGoals, new VisitBasedGoalComparator(this));

        // The flag stays true only when no goal is unaccomplished, which includes an empty list.
        // The index starts at -1, the same index the baseline row gets, so the baseline row is
        // highlighted when no goal is accomplished.
        boolean mostRecentAccomplished = true;
        int mostRecentAccomplishedIndex = -1;
        int nextUnaccomplishedIndex = 0;
        VisitBasedGoal currentVisitBasedGoal = baselineVisitBasedGoal;

        // Example: accomplished flags true, true, false, false give mostRecentAccomplishedIndex 1,
        // nextUnaccomplishedIndex 2, a flag of false, and the goal at index 1 as current. Any
        // unaccomplished goal clears the flag.
        for (int i = 0; i < visitBasedGoals.size(); i++) {
            final VisitBasedGoal visitBasedGoal = visitBasedGoals.get(i);
            if (visitBasedGoal.isAccomplished()) {
                mostRecentAccomplishedIndex = i;
                currentVisitBasedGoal = visitBasedGoal;

                nextUnaccomplishedIndex = mostRecentAccomplishedIndex + 1;
            } else {
                mostRecentAccomplished = false;
            }
        }

        final long currentVisitCount = rawVisitBasedStatus.getProgressVisitCount();

        final VisitBasedGoal nextVisitBasedGoal;
        final long visitsToNextUnlockedRewardLevel;
        // While some goal is unaccomplished, the next goal is the one after the last accomplished
        // one, and the visits left are its requirement minus current progress. Example: a
        // requirement of 10 with a progress of 7 gives 3. When all goals are done there is no next
        // goal and the remaining count is 0.
        if (!mostRecentAccomplished) {
            nextVisitBasedGoal = visitBasedGoals.get(nextUnaccomplishedIndex);
            visitsToNextUnlockedRewardLevel =
                    nextVisitBasedGoal.getRequiredVisitCount() - currentVisitCount;
        } else {
            nextVisitBasedGoal = null;
            visitsToNextUnlockedRewardLevel = 0;
        }

        // The label names the current goal, which stays the baseline when nothing is accomplished.
        // Its step number is mostRecentAccomplishedIndex + 1, so the baseline is step 0 and the
        // first sorted goal is step 1, matching the numbering in createStepView.
        final TextView currentStatusLabelView = (TextView) DatabaseHelperUtils.checkNotNull(getView())
                .findViewById(IdResources.levelup_rewards_current_status_label);
        if (currentStatusLabelView != null) {
            if (currentVisitBasedGoal != null) {
                final int formatResource = LevelUpStringIds.levelup_rewards_status_current_step_format;

                final CharSequence stepSpanned = applyStepSpans(currentVisitBasedGoal.getConceptModifier(),
                        currentVisitBasedGoal.getColor(), UiResourceIds.status_level_step_colors,
                        mostRecentAccomplishedIndex + 1, 0,
                        StyleResources.levelup_status_levels_current_status_name_override);

                // Article, colored step modifier and type are passed in that order to fill the
                // format resource.
                currentStatusLabelView.setText(OrdinalFormatter.format(getActivity(), formatResource,
                        new CharSequence[] {currentVisitBasedGoal.getConceptArticle(), stepSpanned,
                                currentVisitBasedGoal.getConceptType()}));
            } else {
                // Reached only when no goal is accomplished and the status has no baseline.
                currentStatusLabelView.setText(LevelUpStringIds.levelup_rewards_status_current_step_format_default);
            }
        }

        final TextView currentStatusBlurbView = (TextView) DatabaseHelperUtils.checkNotNull(getView()).findViewById(
                IdResources.levelup_rewards_current_status_blurb);
        if (currentStatusBlurbView != null) {
            // With the flag true, including the case of an empty goal list, the finished text is
            // shown. Otherwise the blurb gives the remaining visit count and the next step's name,
            // colored as step nextUnaccomplishedIndex + 1.
            if (mostRecentAccomplished) {
                currentStatusBlurbView.setText(
                        getString(LevelUpStringIds.levelup_rewards_visit_based_status_remaining_progress_finished));
            } else if (nextVisitBasedGoal != null) {
                // The step name is first built as plain text from article, modifier and type, then
                // wrapped so applyStepSpans can color the whole string.
                final String stepNameFormat =
                        getString(LevelUpStringIds.levelup_rewards_status_step_name_format,
                                nextVisitBasedGoal.getConceptArticle(), nextVisitBasedGoal.getConceptModifier(),
                                nextVisitBasedGoal.getConceptType());
                final SpannableString stepNameSpannable = new SpannableString(stepNameFormat);
                final CharSequence remainingProgressHint =
                        OrdinalFormatter.format(getActivity(),
                                LevelUpStringIds.levelup_rewards_visit_based_status_remaining_progress_format,
                                new CharSequence[] {Long.toString(visitsToNextUnlockedRewardLevel),
                                        applyStepSpans(stepNameSpannable, nextVisitBasedGoal.getColor(),
                                                UiResourceIds.status_level_step_colors, nextUnaccomplishedIndex + 1, 0,
                                                StyleResources.levelup_status_levels_next_status_teaser_step_name)});
                currentStatusBlurbView.setText(remainingProgressHint);
            }
        }

        final ViewGroup stepsContainer = (ViewGroup) self.findViewById(
                IdResources.levelup_rewards_visit_based_status_steps_list_container);
        if (stepsContainer != null) {
            // Old rows are removed first so repeated binds do not stack duplicate steps.
            stepsContainer.removeAllViews();

            if (baselineVisitBasedGoal != null) {
                // The baseline row gets index -1, placing its background level and step number
                // before the first goal.
                stepsContainer.addView(createStepView(stepsContainer, baselineVisitBasedGoal, -1,
                        mostRecentAccomplishedIndex));
            }

            for (int i = 0; i < visitBasedGoals.size(); i++) {
                // Goal rows follow in sorted order, each using its list index.
                stepsContainer.addView(createStepView(stepsContainer, visitBasedGoals.get(i), i,
                        mostRecentAccomplishedIndex));
            }
        }
    }

    /**
     * Creates a status view for a step in the status display.
     *
     * @param container the parent container which will house the view.
     * @param currentStatus the {@link VisitBasedGoal} to display.
     * @param currentStatusIndex the index of the current {@link VisitBasedGoal} that is being created.
     * @param mostRecentlyAccomplishedIndex the index of the most recently accomplished {@link VisitBasedGoal}.
     * @return Returns a view for the given step.
     */
    private View createStepView(
            final ViewGroup container, final VisitBasedGoal currentStatus,
            final int currentStatusIndex,
            final int mostRecentlyAccomplishedIndex) {
        // The row is inflated without attaching; the caller adds it to the container.
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        final View statusView = inflater.inflate(
                LayoutResources.levelup_rewards_visit_based_status_step, container, false);

        if (statusView.getBackground() != null) {
            // setLevel hands the step index to the background drawable. The baseline passes -1.
            statusView.getBackground().setLevel(currentStatusIndex);
        }

        // If this is the most recently accomplished status, let's change its background and color.
        int highlightedColor = 0;
        // Only the row whose index equals the last accomplished index is highlighted. Replacing
        // its background discards the level set above. The nonzero highlightedColor then makes
        // applyStepSpans use that color and skip the style overrides.
        if (mostRecentlyAccomplishedIndex == currentStatusIndex) {
            statusView
                    .setBackgroundResource(DrawableResources.levelup_rewards_status_step_background_highlighted);
            highlightedColor =
                    android.support.v4.content.ContextCompat.getColor(getActivity(),
                            ColorResources.status_level_highlighted_status_text);
        }

        final String conceptName = getString(LevelUpStringIds.levelup_rewards_status_step_name_format,
                currentStatus.getConceptArticle(), currentStatus.getConceptModifier(),
                currentStatus.getConceptType());
        final SpannableString conceptNameSpannable = new SpannableString(conceptName);

        // set the title
        TextView stepTitle = (TextView) statusView
                .findViewById(IdResources.levelup_rewards_visit_based_status_step_title);
        // Step numbers here are index + 1, so the baseline is 0 and goal i is i + 1, matching the
        // label and blurb.
        stepTitle.setText(applyStepSpans(conceptNameSpannable, currentStatus.getColor(),
                UiResourceIds.status_level_step_colors, currentStatusIndex + 1, highlightedColor,
                StyleResources.levelup_status_levels_individual_status_name_override));

        // set the subtitle (visit requirement)
        final SpannableString visitRequirementSpannable =
                new SpannableString(getString(
                        LevelUpStringIds.levelup_rewards_visit_based_status_step_visit_requirement_format,
                        currentStatus.getRequiredVisitCount()));
        // The subtitle shows the goal's required visit count through its format resource.
        TextView stepSubTitle = (TextView) statusView
                .findViewById(IdResources.levelup_rewards_visit_based_status_step_subtitle);
        stepSubTitle.setText(applyStepSpans(visitRequirementSpannable, currentStatus.getColor(),
                UiResourceIds.status_level_step_colors, currentStatusIndex + 1, highlightedColor,
                StyleResources.levelup_status_levels_individual_status_subtitle_override));

        // set the description
        TextView stepDescription = (TextView) statusView
                .findViewById(IdResources.levelup_rewards_visit_based_status_step_description);
        // getDescription is passed as is; applyStepSpans wraps it in a SpannableString.
        stepDescription.setText(applyStepSpans(currentStatus.getDescription(),
                currentStatus.getColor(), UiResourceIds.status_level_step_colors,
                currentStatusIndex + 1, highlightedColor,
                StyleResources.levelup_status_levels_individual_status_description_override));

        try {
            final WebImageView stepImage = (WebImageView) statusView
                    .findViewById(IdResources.levelup_rewards_visit_based_status_step_image);
            // An image is requested only when the row has an image view and the goal reports
            // having an image. The default image resource is set to 0 before the URL is given.
            if (null != stepImage && currentStatus.isHasImage()) {
                stepImage.setDefaultImageResId(0);
                // A new request factory is built for each row, and only the URL of the built image
                // request is used. That URL is keyed by the "visit_based_goals" segment and the
                // goal id.
                CampaignRequestFactory factory = new CampaignRequestFactory(getActivity(),
                        new AccessTokenCacheRetriever());
                final String uri = factory.buildImageRequest(
                        "visit_based_goals",
                        currentStatus.getId()).getUrl().toString();
                stepImage.setImageUrl(uri, mImageLoader);
            }
        } catch (LevelUpException lue) {
            // The step is shown without an image.
        }

        return statusView;
    }

    /**
     * Wraps the text and colors all of it. A nonzero defaultColor wins. Otherwise the color array
     * resource is cycled by index, and the color string is parsed only when that array is empty.
     * Example: with 4 array colors, index 5 uses entry 1. The style override is applied only when
     * defaultColor is 0.
     */
    private CharSequence applyStepSpans(
            final CharSequence text, final String color, final int colorArrayResourceId,
            final int index, final int defaultColor, final int defaultOverrideStyleId) {

        final SpannableString spannedText = new SpannableString(text);
        final int[] levelColors = getResources().getIntArray(colorArrayResourceId);

        final ForegroundColorSpan colorSpan;
        // 0 serves as the no-highlight marker, so a color whose int value is 0 cannot be requested
        // through this parameter.
        if (defaultColor != 0) {
            colorSpan = new ForegroundColorSpan(defaultColor);
            spannedText.setSpan(colorSpan, 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (null != color || levelColors.length > 0) {
            if (levelColors.length > 0) {
                // The modulo keeps any non-negative index inside the array; callers pass index +
                // 1, which is at least 0.
                colorSpan = new ForegroundColorSpan(levelColors[index % levelColors.length]);
            } else {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                colorSpan = new ForegroundColorSpan(Color.parseColor(color));
            }

            spannedText.setSpan(colorSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The style override only applies to steps that are not highlighted.
        if (defaultColor == 0) {
            // The style is resolved against the activity, so this span needs the fragment to be
            // attached.
            final TextAppearanceSpan spanStyles =
                    new TextAppearanceSpan(getActivity(), defaultOverrideStyleId);
            spannedText.setSpan(spanStyles, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannedText;
    }
}
