package com.meldelia.levelup.ui;

/**
 * Style resource IDs: text appearances that the rewards screens apply as spans.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class StyleResources {

    /** style/levelup_rewards_text_appearance_money */
    public static final int levelup_rewards_text_appearance_money =
            R.style.levelup_rewards_text_appearance_money;

    /** style/levelup_status_levels_current_status_name_override */
    public static final int levelup_status_levels_current_status_name_override =
            R.style.levelup_status_levels_current_status_name_override;

    /** style/levelup_status_levels_individual_status_description_override */
    public static final int levelup_status_levels_individual_status_description_override =
            R.style.levelup_status_levels_individual_status_description_override;

    /** style/levelup_status_levels_individual_status_name_override */
    public static final int levelup_status_levels_individual_status_name_override =
            R.style.levelup_status_levels_individual_status_name_override;

    /** style/levelup_status_levels_individual_status_subtitle_override */
    public static final int levelup_status_levels_individual_status_subtitle_override =
            R.style.levelup_status_levels_individual_status_subtitle_override;

    /** style/levelup_status_levels_next_status_teaser_step_name */
    public static final int levelup_status_levels_next_status_teaser_step_name =
            R.style.levelup_status_levels_next_status_teaser_step_name;

    /**
     * Holds constants only.
     */
    private StyleResources() {
        // Any instantiation fails, including through reflection. The static style ids are meant to
        // be read directly, for example as the text appearance of a span on the rewards screens.
        // They are never read through an object.
        throw new UnsupportedOperationException();
    }
}
