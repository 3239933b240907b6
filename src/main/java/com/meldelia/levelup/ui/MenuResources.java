package com.meldelia.levelup.ui;

/**
 * Menu resource IDs.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class MenuResources {

    /** menu/levelup_all_locations_list_activity */
    public static final int levelup_all_locations_list_activity =
            R.menu.levelup_all_locations_list_activity;

    /**
     * Holds constants only.
     */
    private MenuResources() {
        // No instance is ever made, even through reflection. Only the static id is read.
        throw new UnsupportedOperationException();
    }
}
