package com.meldelia.levelup.core.resources;

import com.meldelia.levelup.ui.R;

/**
 * String resource IDs of the settings that the storage layer reads.
 *
 * The ids come from the generated {@link R}, so they stay in step with the resources.
 */
public final class ResourceIds {

    /** string/levelup_content_provider_authority */
    public static final int levelup_content_provider_authority =
            R.string.levelup_content_provider_authority;

    /**
     * Holds constants only.
     */
    private ResourceIds() {
        // Throwing as well as being private stops instances even through reflection.
        throw new UnsupportedOperationException();
    }
}
