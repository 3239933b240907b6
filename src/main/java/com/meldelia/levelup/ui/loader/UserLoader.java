package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.cursor.UserCursorFactory;
import com.meldelia.levelup.core.storage.provider.UserTable;

/**
 * This loader reads data from the {@link UserTable} into the {@link User} object it represents.
 */
public final class UserLoader extends AbstractCursorLoader<User> {


    /**
     * @param context A context to query against.
     */
    public UserLoader(final Context context) {
        // No selection is given, so the first row of the user table is read.
        super(context, UserTable.getContentUri(context), null, null, null);
    }

    @Override
    @SuppressWarnings("null")
    protected final User buildResult(final Cursor cursor) {
        // The cursor is already on its first row when this is called.
        return new UserCursorFactory(getContext()).from(cursor);
    }
}
