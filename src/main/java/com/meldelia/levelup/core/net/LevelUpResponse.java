package com.meldelia.levelup.core.net;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Error;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * The answer to an {@link AbstractRequest}: its {@link CarrierAccountStatus}, the HTTP status
 * code, the body, the errors the body lists, the headers, and the exception that stopped it, if
 * any. {@link #body}, {@link #content} and {@link #data} are the same text under the names the
 * callers use.
 */
public final class LevelUpResponse implements Parcelable {

    /**
     * Rebuilds the response from a parcel.
     */
    public static final Parcelable.Creator<LevelUpResponse> CREATOR =
            new Parcelable.Creator<LevelUpResponse>() {
                @Override
                public LevelUpResponse createFromParcel(final Parcel in) {
                    return new LevelUpResponse(in);
                }

                @Override
                public LevelUpResponse[] newArray(final int size) {
                    return new LevelUpResponse[size];
                }
            };

    /**
     * Status code used when no HTTP response was received.
     */
    public static final int NO_STATUS_CODE = 0;

    /**
     * What the response means to the app.
     */
    @NonNull
    public final CarrierAccountStatus status;

    /**
     * The HTTP status code, or {@link #NO_STATUS_CODE} if none was received.
     */
    public final int statusCode;

    /**
     * The body, or {@code null} if there was none.
     */
    @Nullable
    public final String body;

    /**
     * The body (same as {@link #body}).
     */
    @Nullable
    public final String content;

    /**
     * The body (same as {@link #body}).
     */
    @Nullable
    public final String data;

    /**
     * The errors the body lists; empty if none.
     */
    @NonNull
    public final List<Error> errors;

    /**
     * The response headers, keyed by lower case name.
     */
    @NonNull
    public final Map<String, String> headers;

    /**
     * The exception that stopped the request or the parsing of its answer, or {@code null}.
     */
    @Nullable
    private final Exception error;

    /**
     * @param status what the response means.
     * @param statusCode the HTTP status code, or {@link #NO_STATUS_CODE}.
     * @param body the body, or {@code null}.
     * @param errors the errors the body lists, or {@code null} for none.
     * @param headers the headers, or {@code null} for none.
     * @param error the exception that stopped the request, or {@code null}.
     */
    public LevelUpResponse(@NonNull final CarrierAccountStatus status, final int statusCode,
            @Nullable final String body, @Nullable final List<Error> errors,
            @Nullable final Map<String, String> headers, @Nullable final Exception error) {
        // The body goes under three names so that each caller's field holds the same text.
        this.status = status;
        this.statusCode = statusCode;
        this.body = body;
        this.content = body;
        this.data = body;
        // A copy, so later changes to the caller's list do not reach the response; null becomes an
        // empty list, never null.
        this.errors = null == errors ? Collections.<Error>emptyList()
                : Collections.unmodifiableList(new ArrayList<Error>(errors));
        // Keys are lowered with Locale.US so that a device whose language lowers "I" to a dotless
        // letter still finds a header.
        final Map<String, String> map = new TreeMap<String, String>();
        if (null != headers) {
            for (final Map.Entry<String, String> entry : headers.entrySet()) {
                // A null key (the status line in HttpURLConnection's header map) is dropped; of
                // two names that differ only in case, the one met last wins.
                if (null != entry.getKey()) {
                    map.put(entry.getKey().toLowerCase(Locale.US), entry.getValue());
                }
            }
        }
        // The TreeMap keeps headers sorted by name; the wrapper keeps callers from changing them.
        this.headers = Collections.unmodifiableMap(map);
        this.error = error;
    }

    /**
     * A response without an HTTP answer (no network, a request that could not be built).
     *
     * @param status what went wrong.
     * @param error the exception that stopped the request, or {@code null}.
     */
    public LevelUpResponse(@NonNull final CarrierAccountStatus status,
            @Nullable final Exception error) {
        // No HTTP answer: no status code, body, errors or headers.
        this(status, NO_STATUS_CODE, null, null, null, error);
    }

    /**
     * A copy of {@code response} with another status (a parsing failure of an OK response, for
     * instance).
     *
     * @param status the new status.
     * @param response the response to copy.
     */
    public LevelUpResponse(@NonNull final CarrierAccountStatus status,
            @NonNull final LevelUpResponse response) {
        // Copies everything but the status; the headers are already lower case, so they pass
        // through unchanged.
        this(status, response.statusCode, response.body, response.errors, response.headers,
                response.error);
    }

    /**
     * @param in the parcel to read.
     */
    @SuppressWarnings("unchecked")
    private LevelUpResponse(@NonNull final Parcel in) {
        // Reads in the order writeToParcel writes: status name, code, body, errors, headers,
        // error. valueOf throws if the written name no longer names a constant.
        this(CarrierAccountStatus.valueOf(in.readString()), in.readInt(), in.readString(),
                in.readArrayList(Error.class.getClassLoader()),
                readHeaders(in.readBundle(LevelUpResponse.class.getClassLoader())),
                (Exception) in.readSerializable());
    }

    /**
     * @param bundle headers written by {@link #writeToParcel(Parcel, int)}.
     * @return the headers.
     */
    @NonNull
    private static Map<String, String> readHeaders(@Nullable final Bundle bundle) {
        final Map<String, String> map = new TreeMap<String, String>();
        if (null != bundle) {
            for (final String key : bundle.keySet()) {
                // Keys were lowered before they were written, so they are put back as they are.
                map.put(key, bundle.getString(key));
            }
        }
        return map;
    }

    /**
     * @return the exception that stopped the request or the parsing of its answer, or
     * {@code null}.
     */
    @Nullable
    public Exception getError() {
        return error;
    }

    /**
     * @return whether the body lists errors.
     */
    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * @return whether the request succeeded ({@link CarrierAccountStatus#OK}, or
     * {@link CarrierAccountStatus#PROCESSING} for work the server goes on with).
     */
    public boolean isSuccessful() {
        // Every other status, ERROR_NETWORK included, counts as a failure.
        return CarrierAccountStatus.OK == status || CarrierAccountStatus.PROCESSING == status;
    }

    /**
     * @return the same as {@link #isSuccessful()}.
     */
    public boolean isSuccess() {
        return isSuccessful();
    }

    /**
     * @param name a header name, in any case.
     * @return the header's value, or {@code null}.
     */
    @Nullable
    public String getHeader(@NonNull final String name) {
        // Lowered the same way as the stored keys, so "Content-Type" and "content-type" find the
        // same header.
        return headers.get(name.toLowerCase(Locale.US));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Written by name, so the parcel does not depend on the constants' order.
        dest.writeString(status.name());
        dest.writeInt(statusCode);
        dest.writeString(body);
        dest.writeList(errors);
        final Bundle bundle = new Bundle();
        for (final Map.Entry<String, String> entry : headers.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(bundle);
        dest.writeSerializable(error);
    }

    @Override
    public String toString() {
        // Headers are left out of the text.
        return "LevelUpResponse [status=" + status + ", statusCode=" + statusCode + ", errors="
                + errors + ", body=" + body + ", error=" + error + "]";
    }
}
