package com.meldelia.levelup.ui;

/**
 * Raw resource IDs: the HTML pieces of the open source licences screen.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class RawResources {

    /** raw/additional_attributions */
    public static final int additional_attributions = R.raw.additional_attributions;

    /** raw/attributions */
    public static final int attributions = R.raw.attributions;

    /** raw/attributions_google_play_services */
    public static final int attributions_google_play_services =
            R.raw.attributions_google_play_services;

    /**
     * Holds constants only.
     */
    private RawResources() {
        // Any instantiation fails, including through reflection. The class only hands out the
        // static raw ids.
        throw new UnsupportedOperationException();
    }
}
