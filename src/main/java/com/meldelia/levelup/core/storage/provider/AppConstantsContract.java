/*
 * Maps the app constants model onto the provider's app_constants table. getAppConstantsUri builds
 * that table's content Uri from the provider's authority Uri and caches it. toContentValues
 * flattens an AppConstants object into ContentValues keyed by column name. Collection-valued
 * fields are serialized into single column values, and a null collection is written as an explicit
 * NULL rather than left out of the map.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.storage.ContentSerializer;
import com.meldelia.levelup.core.util.ArgumentChecks;

import java.util.HashMap;

/**
 * Contract for storing app constants.
 */
public final class AppConstantsContract implements BaseColumns {

    /**
     * The {@link Uri} for the app constants table.
     */
    private static volatile Uri appConstantsUri = null;

    /**
     * Used for synchronization.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Double-checked locking on the volatile field: after the first call, the unsynchronized read
     * returns at once. The second read inside the lock stops two racing threads from both building
     * the Uri. The result is the authority Uri plus the path segment app_constants. The first
     * Context passed in decides the cached value for the whole process.
     */
    public static Uri getAppConstantsUri(@NonNull final Context context) {
        Uri result = appConstantsUri;
        if (result == null) {
            synchronized (lock) {
                result = appConstantsUri;
                if (result == null) {
                    result =
                            LevelUpProvider.getAuthorityUri(context).buildUpon().appendPath(
                                    "app_constants").build();
                    appConstantsUri = result;
                }
            }
        }
        return result;
    }

    /**
     * Get a {@link ContentValues} representation of app constants.
     *
     * @param appConstants the app constants to convert to a map of content values.
     * @return the {@link ContentValues} representation of {@code appConstants}.
     */
    @NonNull
    @CheckResult
    public static ContentValues toContentValues(@NonNull final AppConstants appConstants) {
        ArgumentChecks.checkNotNull(appConstants, "appConstants");

        final ContentValues values = new ContentValues();
        values.put("android_deeplink_prefix", appConstants.getAndroidDeeplinkPrefix());
        // putNull puts an explicit NULL for this column, so an update with these values clears it.
        // A non-null map is first copied into a HashMap, so the serializer always receives that
        // concrete type whatever map the getter returns.
        if (appConstants.getCustomAttributes() == null) {
            values.putNull("custom_attributes");
        } else {
            values.put("custom_attributes",
                    ContentSerializer.serialize(new HashMap<>(appConstants.getCustomAttributes())));
        }
        values.put("description", appConstants.getDescription());
        final int[] merchantIds = appConstants.getDisplayMerchantIds();
        // The merchant id array gets the same null handling, but it is passed to the serializer as
        // is, without a copy.
        if (merchantIds == null) {
            values.putNull("merchant_ids");
        } else {
            values.put("merchant_ids", ContentSerializer.serialize(merchantIds));
        }
        values.put("id", appConstants.getId());
        values.put("image_url", appConstants.getImageUrl());
        values.put("ios_deeplink_prefix", appConstants.getIosDeeplinkPrefix());
        values.put("menu_url", appConstants.getMenuUrl());
        values.put("name", appConstants.getName());
        values.put("online_order_url", appConstants.getOnlineOrderUrl());
        values.put("windows_deeplink_prefix", appConstants.getWindowsDeeplinkPrefix());
        return values;
    }
}
