package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.storage.provider.UserAddressTable;

/**
 * Builds {@link UserAddress}es from rows of the {@code user_addresses} table, as
 * {@link UserAddressTable#toContentValues(UserAddress)} writes them (the address type by its enum
 * name).
 */
public final class UserAddressCursorFactory extends AbstractCursorModelFactory<UserAddress> {

    /**
     * @param context the context the addresses are read in.
     */
    public UserAddressCursorFactory(@NonNull final Context context) {
        super(context);
    }

    /**
     * @throws IllegalArgumentException if the stored address type is not one of
     * {@link UserAddress.AddressType}'s names.
     */
    @NonNull
    @Override
    protected UserAddress createFrom(@NonNull final Cursor cursor) {
        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // a null column, so renaming an AddressType constant breaks rows already stored. Latitude
        // and longitude are both doubles with locality between them; keep the UserAddress
        // constructor's order.
        return new UserAddress(
                UserAddress.AddressType.valueOf(
                        getString(cursor, UserAddressTable.ADDRESS_TYPE_COLUMN)),
                getString(cursor, UserAddressTable.EXTENDED_ADDRESS_COLUMN),
                getLong(cursor, UserAddressTable.ID_COLUMN),
                getDouble(cursor, UserAddressTable.LATITUDE_COLUMN),
                getString(cursor, UserAddressTable.LOCALITY_COLUMN),
                getDouble(cursor, UserAddressTable.LONGITUDE_COLUMN),
                getString(cursor, UserAddressTable.POSTAL_CODE_COLUMN),
                getString(cursor, UserAddressTable.REGION_COLUMN),
                getString(cursor, UserAddressTable.STREET_ADDRESS_COLUMN));
    }
}
