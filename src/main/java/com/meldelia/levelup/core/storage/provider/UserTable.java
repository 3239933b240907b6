package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.storage.ContentSerializer;
import com.meldelia.levelup.core.util.ArgumentChecks;

import java.util.HashMap;
import java.util.Locale;

/**
 * {@link LevelUpProvider} definitions for the <code>users</code> table.
 */

public final class UserTable implements BaseColumns {

    /**
     * The column name of the born at property.
     */
    private static final String BORN_AT_COLUMN = "born_at";

    /**
     * Name of the connected to facebook column.
     */
    private static final String CONNECTED_TO_FACEBOOK_COLUMN = "connected_to_facebook";

    /**
     * The column name of the custom attributes property.
     */
    private static final String CUSTOM_ATTRIBUTES_COLUMN = "custom_attributes";

    /**
     * Name of the debit card only column.
     */
    private static final String DEBIT_CARD_ONLY_COLUMN = "debit_card_only";

    /**
     * Name of the email column.
     */
    private static final String EMAIL_COLUMN = "email";

    /**
     * Name of the first name column.
     */
    private static final String FIRST_NAME_COLUMN = "first_name";

    /**
     * Name of the gender column.
     */
    private static final String GENDER_COLUMN = "gender";

    /**
     * Name of the global credit amount column.
     */
    private static final String GLOBAL_CREDIT_AMOUNT_COLUMN = "global_credit_amount";

    /**
     * Name of the id column.
     */
    private static final String ID_COLUMN = "id";

    /**
     * Name of the last name column.
     */
    private static final String LAST_NAME_COLUMN = "last_name";

    /**
     * Name of the merchants visited count column.
     */
    private static final String MERCHANTS_VISITED_COUNT_COLUMN = "merchants_visited_count";

    /**
     * Name of the orders count column.
     */
    private static final String ORDERS_COUNT_COLUMN = "order_count";

    /**
     * Name of the phone column.
     */
    private static final String PHONE_COLUMN = "phone";

    /**
     * The column name for the terms accepted at date.
     */
    private static final String TERMS_ACCEPTED_AT_COLUMN = "terms_accepted_at";

    /**
     * The column name for the total savings amount.
     */
    private static final String TOTAL_SAVINGS_AMOUNT_COLUMN = "total_savings_amount";

    /**
     * Name of the <code>users</code> table.
     */
    public static final String TABLE_NAME = "users";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init of the table URI.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(context)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();

                    cachedUri = tempUri;
                }
            }
        }
        return tempUri;
    }

    /**
     * @param user the user object to turn into {@link ContentValues}.
     * @return the {@link ContentValues}
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final User user) {
        // Fails fast on a null user before any column is written.
        ArgumentChecks.checkNotNull(user, "user");

        final ContentValues cv = new ContentValues(14);

        // Unlike OrderTable, absent values here are written as an explicit NULL, so an update
        // clears them.
        final Long id = user.getId();
        if (id == null) {
            cv.putNull(ID_COLUMN);
        } else {
            cv.put(ID_COLUMN, id);
        }

        final String dob = user.getBornAt();
        if (dob == null) {
            cv.putNull(BORN_AT_COLUMN);
        } else {
            cv.put(BORN_AT_COLUMN, dob);
        }

        cv.put(CONNECTED_TO_FACEBOOK_COLUMN, user.isConnectedToFacebook());

        if (user.getCustomAttributes() == null) {
            cv.putNull(CUSTOM_ATTRIBUTES_COLUMN);
        } else {
            // The attributes are copied into a HashMap so the serializer receives a concrete
            // Serializable map, whatever Map type the user returns.
            cv.put(CUSTOM_ATTRIBUTES_COLUMN,
                    ContentSerializer.toString(new HashMap<>(user.getCustomAttributes())));
        }

        cv.put(DEBIT_CARD_ONLY_COLUMN, user.isDebitCardOnly());

        cv.put(EMAIL_COLUMN, user.getEmail());

        cv.put(FIRST_NAME_COLUMN, user.getFirstName());

        final User.Gender gender = user.getGender();
        if (gender == null) {
            cv.putNull(GENDER_COLUMN);
        } else {
            // The gender is lower-cased with Locale.US so its enum name stores the same way on
            // every device locale.
            cv.put(GENDER_COLUMN, gender.name().toLowerCase(Locale.US));
        }

        final MonetaryValue globalCredit = user.getGlobalCredit();
        if (globalCredit != null) {
            cv.put(GLOBAL_CREDIT_AMOUNT_COLUMN, globalCredit.getAmount());
        } else {
            cv.putNull(GLOBAL_CREDIT_AMOUNT_COLUMN);
        }

        cv.put(LAST_NAME_COLUMN, user.getLastName());

        cv.put(MERCHANTS_VISITED_COUNT_COLUMN, user.getMerchantsVisitedCount());

        cv.put(ORDERS_COUNT_COLUMN, user.getOrdersCount());

        cv.put(PHONE_COLUMN, user.getPhone());

        cv.put(TERMS_ACCEPTED_AT_COLUMN, user.getTermsAcceptedAt());

        final MonetaryValue totalSavings = user.getTotalSavings();
        if (totalSavings != null) {
            cv.put(TOTAL_SAVINGS_AMOUNT_COLUMN, totalSavings.getAmount());
        } else {
            cv.putNull(TOTAL_SAVINGS_AMOUNT_COLUMN);
        }

        return cv;
    }
}
