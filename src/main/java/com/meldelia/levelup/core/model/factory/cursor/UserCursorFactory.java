package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.storage.provider.UserTable;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds {@link User}s from rows of the {@code users} table, as
 * {@link UserTable#toContentValues(User)} writes them: the custom attributes are a serialized
 * BLOB, the gender is its enum name in lower case, the flags are 0/1 and the amounts are in cents.
 */
public final class UserCursorFactory extends AbstractCursorModelFactory<User> {

    /**
     * @param context the context the users are read in.
     */
    public UserCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected User createFrom(@NonNull final Cursor cursor) {
        // The BLOB comes back as a raw HashMap, so the unchecked cast to String keys and values
        // holds only if the stored map held Strings.
        final Map<String, String> customAttributes =
                getSerialized(cursor, "custom_attributes", HashMap.class);

        // The arguments follow the columns in alphabetical order. Two columns of the same type
        // swapped here would still compile and silently trade values.
        return new User(getString(cursor, "born_at"),
                getBoolean(cursor, "connected_to_facebook"),
                customAttributes,
                getBoolean(cursor, "debit_card_only"),
                getString(cursor, "email"),
                getString(cursor, "first_name"),
                parseGender(getString(cursor, "gender")),
                getMonetaryValue(cursor, "global_credit_amount"),
                getNullableLong(cursor, "id"),
                getString(cursor, "last_name"),
                getInt(cursor, "merchants_visited_count"),
                getInt(cursor, "order_count"),
                getString(cursor, "phone"),
                getString(cursor, "terms_accepted_at"),
                getMonetaryValue(cursor, "total_savings_amount"));
    }

    /**
     * @param gender the gender as stored ({@code "male"}), or {@code null}.
     * @return the gender, or {@code null} if none is stored.
     * @throws IllegalArgumentException if the stored text is not a gender.
     */
    @Nullable
    private static User.Gender parseGender(@Nullable final String gender) {
        // Locale.US keeps the upper-casing the same on every device, so "female" gives "FEMALE".
        // Under a Turkish locale the "i" would change and valueOf would throw.
        return null == gender ? null : User.Gender.valueOf(gender.toUpperCase(Locale.US));
    }
}
