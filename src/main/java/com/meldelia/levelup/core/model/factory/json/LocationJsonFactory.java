package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Location;

/**
 * Reads {@link Location}s: {@code {"location": {...}}}, and lists of them.
 */
public final class LocationJsonFactory extends GsonModelFactory<Location> {

    /**
     * The name each {@link Location} sits under.
     */
    public static final String TYPE_KEY = "location";

    /**
     * Creates the factory.
     */
    public LocationJsonFactory() {
        // Wrapped: each location, alone or in a list, must sit under "location".
        super(TYPE_KEY, Location.class, true);
    }
}
