package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.App;

/**
 * Reads {@link App}s (the apps asking for permissions): {@code {"app": {...}}}.
 */
public final class AppJsonFactory extends GsonModelFactory<App> {

    /**
     * The name each {@link App} sits under.
     */
    public static final String TYPE_KEY = "app";

    /**
     * Creates the factory.
     */
    public AppJsonFactory() {
        // Wrapped: JSON without an "app" key fails with JsonParseException instead of reading an
        // empty App.
        super(TYPE_KEY, App.class, true);
    }
}
