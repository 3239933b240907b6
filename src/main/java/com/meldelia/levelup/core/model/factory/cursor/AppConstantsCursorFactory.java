package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds {@link AppConstants} from rows of the {@code app_constants} table, as
 * {@link AppConstantsContract#toContentValues(AppConstants)} writes them (the custom attributes and
 * the display merchant ids are serialized BLOBs).
 */
public final class AppConstantsCursorFactory extends AbstractCursorModelFactory<AppConstants> {

    /**
     * @param context the context the constants are read in.
     */
    public AppConstantsCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    protected AppConstants createFrom(@NonNull final Cursor cursor) {
        // The BLOB is read as a raw HashMap, hence the unchecked warning. Its keys and values are
        // Strings only if toContentValues wrote such a map.
        final Map<String, String> customAttributes =
                getSerialized(cursor, "custom_attributes", HashMap.class);

        // Arguments must follow the AppConstants constructor's order. The deeplink prefixes, names
        // and URLs are all Strings, so a swapped column still compiles and only shows up as wrong
        // text.
        return new AppConstants(getString(cursor, "android_deeplink_prefix"),
                customAttributes,
                getString(cursor, "description"),
                getSerialized(cursor, "merchant_ids", int[].class),
                getLong(cursor, "id"),
                getString(cursor, "image_url"),
                getString(cursor, "ios_deeplink_prefix"),
                getString(cursor, "menu_url"),
                getString(cursor, "name"),
                getString(cursor, "online_order_url"),
                getString(cursor, "windows_deeplink_prefix"));
    }
}
