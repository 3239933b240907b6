package com.meldelia.levelup.core.net;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request to the LevelUp API: its method, absolute URL, query parameters, body and the
 * {@link AccessTokenRetriever} that gives the token it is sent with. It is {@link Parcelable}, so
 * that a worker fragment can keep it in its arguments; the URL is resolved against the API address
 * when the request is made, so the request needs no {@link Context} later, except to get its
 * token when it is sent.
 */
public abstract class AbstractRequest implements Parcelable {

    /**
     * The HTTP method.
     */
    @NonNull
    public final HttpMethod method;

    /**
     * The absolute URL, possibly with a query of its own.
     */
    @NonNull
    private final String url;

    /**
     * Query parameters added to {@link #url}, in order.
     */
    @NonNull
    private final Map<String, String> queryParams;

    /**
     * The body, or {@code null} for none.
     */
    @Nullable
    private final RequestBody body;

    /**
     * Gives the access token, or {@code null} if the request is sent without one.
     */
    @Nullable
    private final AccessTokenRetriever accessTokenRetriever;

    /**
     * @param method the HTTP method.
     * @param url the absolute URL.
     * @param queryParams query parameters to add to the URL, or {@code null} for none.
     * @param body the body, or {@code null} for none.
     * @param accessTokenRetriever gives the access token, or {@code null} to send none.
     */
    protected AbstractRequest(@NonNull final HttpMethod method, @NonNull final String url,
            @Nullable final Map<String, String> queryParams, @Nullable final RequestBody body,
            @Nullable final AccessTokenRetriever accessTokenRetriever) {
        if (null == method) {
            throw new IllegalArgumentException("method cannot be null");
        }
        if (null == url) {
            throw new IllegalArgumentException("url cannot be null");
        }
        this.method = method;
        this.url = url;
        final Map<String, String> params = new LinkedHashMap<String, String>();
        // A null key makes the TreeMap throw NullPointerException; null values are kept. For
        // example {b=2, a=1} is stored as a=1, b=2.
        if (null != queryParams) {
            // A TreeMap gives a stable order, so equal requests have equal URLs.
            params.putAll(new TreeMap<String, String>(queryParams));
        }
        // Unmodifiable, so the map getQueryParams() hands out cannot be changed by callers.
        this.queryParams = Collections.unmodifiableMap(params);
        this.body = body;
        this.accessTokenRetriever = accessTokenRetriever;
    }

    /**
     * Rebuilds a request written by {@link #writeToParcel(Parcel, int)}.
     *
     * @param in the parcel to read.
     */
    protected AbstractRequest(@NonNull final Parcel in) {
        // Reads must follow the order writeToParcel writes: method, URL, parameters, body,
        // retriever.
        method = HttpMethod.valueOf(in.readString());
        url = in.readString();
        final Bundle params = in.readBundle(getClass().getClassLoader());
        final Map<String, String> map = new LinkedHashMap<String, String>();
        // Sorting again restores the order the constructor gave, since the Bundle does not keep
        // it. A value written as null reads back as null.
        for (final String key : new TreeMap<String, Object>(bundleToMap(params)).keySet()) {
            map.put(key, params.getString(key));
        }
        queryParams = Collections.unmodifiableMap(map);
        // A null body or retriever reads back as null.
        body = in.readParcelable(AbstractRequest.class.getClassLoader());
        accessTokenRetriever = in.readParcelable(AbstractRequest.class.getClassLoader());
    }

    /**
     * @param bundle a bundle.
     * @return its entries.
     */
    @NonNull
    private static Map<String, Object> bundleToMap(@Nullable final Bundle bundle) {
        final Map<String, Object> map = new TreeMap<String, Object>();
        if (null != bundle) {
            for (final String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }

    /**
     * @return the URL with the query parameters.
     * @throws RequestUrlException if the URL is malformed.
     */
    @NonNull
    public URL getUrl() {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        for (final Map.Entry<String, String> entry : queryParams.entrySet()) {
            if (null != entry.getValue()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        final String full = builder.build().toString();
        // A URL that Uri accepts but java.net.URL rejects, such as one with an unknown scheme,
        // surfaces as RequestUrlException.
        try {
            return new URL(full);
        } catch (final MalformedURLException e) {
            throw new RequestUrlException("Malformed request URL " + full, e);
        }
    }

    /**
     * @return the query parameters added to the URL.
     */
    @NonNull
    public final Map<String, String> getQueryParams() {
        return queryParams;
    }

    /**
     * @return the body, or {@code null} for none.
     */
    @Nullable
    public final RequestBody getBody() {
        return body;
    }

    /**
     * @return the retriever of the access token, or {@code null} if the request is sent without
     * one.
     */
    @Nullable
    public final AccessTokenRetriever getAccessTokenRetriever() {
        return accessTokenRetriever;
    }

    /**
     * The headers the request is sent with: what it accepts, its body's type and, when it has a
     * retriever that gives a token, {@code Authorization: token <access token>}.
     *
     * @param context the application context.
     * @return the headers.
     * @throws AccessTokenException if the stored token cannot be read.
     */
    @NonNull
    public Map<String, String> getRequestHeaders(@NonNull final Context context) {
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        headers.put("Accept", "application/json");
        if (null != body) {
            headers.put("Content-Type", body.getContentType());
        }
        if (null != accessTokenRetriever) {
            // The retriever may read storage or wait, about 10 seconds at most for the awaiting
            // kind, so this must run off the main thread.
            final String token = accessTokenRetriever.getAccessToken(context);
            // An empty token counts as none: the header is left out and the request goes without a
            // token.
            if (null != token && token.length() > 0) {
                headers.put("Authorization", "token " + token);
            }
        }
        return headers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(method.name());
        dest.writeString(url);
        final Bundle params = new Bundle();
        for (final Map.Entry<String, String> entry : queryParams.entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        dest.writeBundle(params);
        dest.writeParcelable(body, flags);
        dest.writeParcelable(accessTokenRetriever, flags);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        final AbstractRequest other = (AbstractRequest) o;
        // The access token retriever takes no part in equality or the hash, so requests that
        // differ only in it are equal.
        return method == other.method && url.equals(other.url)
                && queryParams.equals(other.queryParams)
                && (null == body ? null == other.body : body.equals(other.body));
    }

    @Override
    public int hashCode() {
        int result = method.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + queryParams.hashCode();
        result = 31 * result + (null == body ? 0 : body.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [method=" + method + ", url=" + url + ", query="
                + queryParams + ", body=" + body + "]";
    }
}
