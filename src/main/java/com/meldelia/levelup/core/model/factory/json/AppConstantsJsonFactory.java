package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.AppConstants;

/**
 * Reads the app constants ({@link AppConstants}) of {@code v15/white_label_apps/<id>}: {@code {"app": {...}}}.
 */
public final class AppConstantsJsonFactory extends GsonModelFactory<AppConstants> {

    /**
     * The name each {@link AppConstants} sits under.
     */
    public static final String TYPE_KEY = "app";

    /**
     * Creates the factory.
     */
    public AppConstantsJsonFactory() {
        // This uses the same "app" key as AppJsonFactory. The class passed here, not the key,
        // decides which model is read.
        super(TYPE_KEY, AppConstants.class, true);
    }
}
