package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.User;

/**
 * Reads and writes {@link User}s: {@code {"user": {...}}}.
 */
public final class UserJsonFactory extends GsonModelFactory<User> {

    /**
     * The name each {@link User} sits under.
     */
    public static final String TYPE_KEY = "user";

    /**
     * Creates the factory.
     */
    public UserJsonFactory() {
        // Wrapped: a user is read from, and written under, "user".
        super(TYPE_KEY, User.class, true);
    }
}
