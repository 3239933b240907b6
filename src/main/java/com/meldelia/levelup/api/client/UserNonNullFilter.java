package com.meldelia.levelup.api.client;

import com.meldelia.levelup.core.model.User;

/**
 * Ensure a user is non-{@code null}.
 */
public final class UserNonNullFilter implements rx.functions.Func1 {
    final LevelUpApiClient client;

    /**
     * Instantiates a new filter to check whether a {@link User} is non-{@code null}.
     *
     * @param client the API client.
     */
    public UserNonNullFilter(final LevelUpApiClient client) {
        this.client = client;
    }

    @Override
    public final Object call(final Object user) {
        // Returns a Boolean, as the filter interface takes and returns Object.
        return (User) user != null;
    }
}
