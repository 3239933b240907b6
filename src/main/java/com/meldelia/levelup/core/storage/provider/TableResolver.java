package com.meldelia.levelup.core.storage.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriMatcher;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * Resolves the provider's URIs, {@code content://<authority>/<table>} and
 * {@code content://<authority>/<table>/<_id>}, into tables and MIME types.
 */
public final class TableResolver {

    /**
     * The tables that the provider serves.
     */
    private static final String[] TABLES = { "oauths", "payment_tokens", "preferences",
            "app_constants", "apps", "campaign_details", "campaigns_v15", "campaigns", "categories",
            "cause_affiliations", "claims", "credit_cards", "last_updates", "locations",
            "loyalties", "order_ahead_cart_items", "order_ahead_configurations", "orders",
            "payment_methods", "recently_completed_orders", "rewards", "scans", "user_addresses",
            "users", "user_states", "web_link" };

    /**
     * Matches a table's URI to twice its index, and a row's URI to twice its index plus one.
     */
    private final UriMatcherHolder matcherHolder = new UriMatcherHolder(new UriMatcher(
            UriMatcher.NO_MATCH));

    @NonNull
    private final String authority;

    /**
     * @param context the application context, which names the provider's authority.
     */
    public TableResolver(@NonNull final Context context) {
        // The same authority that the table classes build their URIs from, so those URIs match
        // here.
        authority = DatabaseHelperUtils.nonNull(
                LevelUpProvider.getAuthorityUri(context).getAuthority());
        // Table i gets code 2i and its row URI 2i + 1. Example: "payment_tokens" is index 1, so
        // codes 2 and 3; match undoes this with code / 2 and code % 2.
        for (int i = 0; i < TABLES.length; i++) {
            matcherHolder.uriMatcher.addURI(authority, TABLES[i], 2 * i);
            // "#" matches digits only, so "oauths/abc" gives NO_MATCH.
            matcherHolder.uriMatcher.addURI(authority, TABLES[i] + "/#", 2 * i + 1);
        }
    }

    /**
     * @param uri a URI of the provider.
     * @return the table, MIME type and base URI that {@code uri} names.
     * @throws IllegalArgumentException if {@code uri} names no table of the provider.
     */
    @NonNull
    public AppUriMatch match(@NonNull final Uri uri) {
        final int code = matcherHolder.uriMatcher.match(uri);
        // NO_MATCH is -1; it is checked before the division so no negative index is read.
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException(DatabaseHelperUtils.format("Unknown URI %s", uri));
        }
        final String table = TABLES[code / 2];
        final boolean isIdUri = code % 2 == 1;
        // Example for authority A: a categories row URI gives
        // "vnd.android.cursor.item/vnd.A.categories".
        final String mimeType = DatabaseHelperUtils.format("%s/vnd.%s.%s",
                isIdUri ? ContentResolver.CURSOR_ITEM_BASE_TYPE : ContentResolver.CURSOR_DIR_BASE_TYPE,
                authority, table);
        // The base drops any row id, so a row URI and its table URI share one base.
        final Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(authority).appendPath(table).build();
        return new AppUriMatch(base, table, mimeType, isIdUri);
    }
}
