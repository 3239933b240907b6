package com.meldelia.levelup.api.client;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserTable;

import java.util.concurrent.Callable;

/**
 * Save a {@link User} to the database. The passed in {@code User} is returned.
 */
public final class SaveUserCallable implements Callable<User> {
    final LevelUpApiClient client;
    final User user;

    /**
     * Instantiates a new callable to save a user.
     *
     * @param client used to obtain database instance.
     * @param user to be inserted.
     */
    public SaveUserCallable(final LevelUpApiClient client, final User user) {
        this.client = client;
        this.user = user;
    }

    @Override
    public final User call() {
        // Rows are matched on "id", so saving the same user twice updates one row.
        ContentValuesUtils.upsert(client.context, UserTable.getContentUri(client.context),
                UserTable.toContentValues(user), "id");

        // The given object is returned, not one read back from the database.
        return user;
    }
}
