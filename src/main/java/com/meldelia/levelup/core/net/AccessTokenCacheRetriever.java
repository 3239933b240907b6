package com.meldelia.levelup.core.net;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.storage.provider.ProviderUris;

/**
 * An {@link AccessTokenRetriever} that reads the token stored when the user logged in (the
 * {@code oauth_token} of the provider's access token table). With no row there, the user is
 * logged out and it gives {@code null}; the request then goes without a token and the server
 * answers {@link CarrierAccountStatus#LOGIN_REQUIRED}.
 */
public class AccessTokenCacheRetriever implements AccessTokenRetriever {

    /**
     * Rebuilds the retriever from a parcel.
     */
    public static final Parcelable.Creator<AccessTokenCacheRetriever> CREATOR =
            new Parcelable.Creator<AccessTokenCacheRetriever>() {
                @Override
                public AccessTokenCacheRetriever createFromParcel(final Parcel in) {
                    // Nothing is read from the parcel, matching writeToParcel, which writes
                    // nothing.
                    return new AccessTokenCacheRetriever();
                }

                @Override
                public AccessTokenCacheRetriever[] newArray(final int size) {
                    return new AccessTokenCacheRetriever[size];
                }
            };

    /**
     * The column of the token.
     */
    @NonNull
    /* package */static final String TOKEN_COLUMN = "oauth_token";

    /**
     * Creates a retriever.
     */
    public AccessTokenCacheRetriever() {
        super();
    }

    @Override
    @Nullable
    public String getAccessToken(@NonNull final Context context) {
        return readStoredToken(context);
    }

    /**
     * @param context any context.
     * @return the stored token, or {@code null} if none is stored.
     * @throws AccessTokenException if the provider cannot be read.
     */
    @Nullable
    /* package */static String readStoredToken(@NonNull final Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ProviderUris.getAccessTokenUri(context),
                    new String[] { TOKEN_COLUMN }, null, null, null);
            String token = null;
            // Only the first row is used; a null or empty cursor gives no token.
            if (null != cursor && cursor.moveToFirst()) {
                token = cursor.getString(cursor.getColumnIndexOrThrow(TOKEN_COLUMN));
            }
            // An empty stored token counts as logged out, the same as no row.
            return TextUtils.isEmpty(token) ? null : token;
        } catch (final RuntimeException e) {
            // Any runtime failure, including a missing column from getColumnIndexOrThrow, becomes
            // AccessTokenException, which callers handle as a needed login.
            throw new AccessTokenException("Unable to read the stored access token", e);
        } finally {
            // Closed on every path, including when the query or the read throws.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Stateless: the token is read when needed.
    }
}
