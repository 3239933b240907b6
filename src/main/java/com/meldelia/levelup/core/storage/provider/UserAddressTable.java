package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * {@link LevelUpProvider} definitions for the <code>user_addresses</code> table.
 */

public final class UserAddressTable implements BaseColumns {

    /**
     * Name of the address type column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String ADDRESS_TYPE_COLUMN = "address_type";

    /**
     * Name of the extended address column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String EXTENDED_ADDRESS_COLUMN = "extended_address";

    /**
     * Name of the id column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String ID_COLUMN = "id";

    /**
     * Name of the latitude address column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String LATITUDE_COLUMN = "latitude";

    /**
     * Name of the locality column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String LOCALITY_COLUMN = "locality";

    /**
     * Name of the longitude column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String LONGITUDE_COLUMN = "longitude";

    /**
     * Name of the postal code column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String POSTAL_CODE_COLUMN = "postal_code";

    /**
     * Name of the region column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String REGION_COLUMN = "region";

    /**
     * Name of the street address column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String STREET_ADDRESS_COLUMN = "street_address";

    /**
     * Name of the <code>user_addresses</code> table.
     */
    public static final String TABLE_NAME = "user_addresses";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context the context for getting the authority to build the ContentUri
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
     * @param address the address to convert to ContentValues.
     * @return {@link ContentValues} of the address.
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final UserAddress address) {
        // Nine columns, all put directly with no NULL handling. This matches the columns
        // documented as never null.
        final ContentValues cv = new ContentValues(9);

        // The address type is stored by enum name. A null type throws NullPointerException here.
        cv.put(ADDRESS_TYPE_COLUMN, address.getAddressType().name());
        cv.put(EXTENDED_ADDRESS_COLUMN, address.getExtendedAddress());
        cv.put(ID_COLUMN, address.getId());
        cv.put(LATITUDE_COLUMN, address.getLatitude());
        cv.put(LOCALITY_COLUMN, address.getLocality());
        cv.put(LONGITUDE_COLUMN, address.getLongitude());
        cv.put(POSTAL_CODE_COLUMN, address.getPostalCode());
        cv.put(REGION_COLUMN, address.getRegion());
        cv.put(STREET_ADDRESS_COLUMN, address.getStreetAddress());
        return cv;
    }
}
