package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.fragment.ResponseException;

import java.util.Locale;

/**
 * Wraps the callback of a page of a paged list: each page is parsed and delivered by the wrapped
 * callback, and this one keeps the last page's result ({@link #result}) and the URI of the next
 * page ({@link #nextPageUri}), which the response's {@code Link} header gives
 * ({@code <https://...>; rel="next"}). A page without a next one is the last
 * ({@link #lastPageLoaded}). The same wrapper is given to the worker of each page.
 *
 * @param <T> the type of a page.
 */
public abstract class PagingLevelUpWorkerWrapperCallback<T extends Parcelable>
        extends LevelUpWorkerCallback<T> {

    /**
     * The name of the header that links to the next page.
     */
    private static final String LINK_HEADER = "Link";

    /**
     * The callback that parses and delivers each page.
     */
    @NonNull
    private final LevelUpWorkerCallback<T> callback;

    /**
     * The URI of the next page, or {@code null} if there is none (yet).
     */
    @Nullable
    public Uri nextPageUri;

    /**
     * Whether the last page has been loaded.
     */
    public boolean lastPageLoaded;

    /**
     * The result of the last page loaded, or {@code null}.
     */
    @Nullable
    public T result;

    /**
     * @param callback the callback that parses and delivers each page.
     */
    protected PagingLevelUpWorkerWrapperCallback(@NonNull final LevelUpWorkerCallback<T> callback) {
        super();
        this.callback = callback;
    }

    /**
     * @param in the parcel to read.
     */
    protected PagingLevelUpWorkerWrapperCallback(@NonNull final Parcel in) {
        super(in);
        // Read in the order writeToParcel writes them: callback, next page URI, last-page flag,
        // result.
        callback = in.readParcelable(PagingLevelUpWorkerWrapperCallback.class.getClassLoader());
        nextPageUri = in.readParcelable(Uri.class.getClassLoader());
        // The flag travels as one byte, 1 for true.
        lastPageLoaded = 0 != in.readByte();
        result = in.readParcelable(PagingLevelUpWorkerWrapperCallback.class.getClassLoader());
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(callback, flags);
        dest.writeParcelable(nextPageUri, flags);
        dest.writeByte((byte) (lastPageLoaded ? 1 : 0));
        dest.writeParcelable(result, flags);
    }

    @Override
    public void onRequestStarted(@NonNull final FragmentActivity activity) {
        callback.onRequestStarted(activity);
    }

    @Nullable
    @Override
    public final T parseInBackground(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException {
        // Final, so every page is parsed by the wrapped callback whatever the subclass.
        return callback.parseInBackground(context, response);
    }

    @Override
    public void onPreDeliver(@NonNull final FragmentActivity activity) {
        callback.onPreDeliver(activity);
    }

    /**
     * The wrapped callback delivers the page; then {@link #onResult} records it, and
     * {@link #onComplete} is called.
     */
    @Override
    public final void onDeliver(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, @Nullable final T page,
            final boolean cached) {
        // Order matters: the wrapped callback delivers first, then the page is recorded.
        // onComplete and onPagingFinished then see the new nextPageUri and lastPageLoaded.
        callback.onDeliver(activity, response, page, cached);
        onResult(activity, response, page, response.isSuccessful());
        onComplete(activity);
    }

    /**
     * Records a page on the main thread: when it loaded, its result, the URI of the next page and
     * whether it was the last.
     *
     * @param activity the activity.
     * @param response the page's response.
     * @param modelObject the page's result, or {@code null}.
     * @param success whether the page loaded.
     */
    public void onResult(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, @Nullable final T modelObject,
            final boolean success) {
        // A failed page changes nothing: result, nextPageUri and lastPageLoaded keep the previous
        // page's values.
        if (success) {
            result = modelObject;
            nextPageUri = getNextPageUri(response);
            // Only a successful response with no next link marks the list complete.
            lastPageLoaded = null == nextPageUri;
        }
    }

    /**
     * Called on the main thread once a page has been delivered and recorded. By default calls
     * {@link #onPagingFinished(FragmentActivity)}.
     *
     * @param activity the activity.
     */
    public void onComplete(@NonNull final FragmentActivity activity) {
        // Runs for failed pages too; subclasses tell the cases apart by lastPageLoaded and result.
        onPagingFinished(activity);
    }

    /**
     * Called on the main thread when the request of a page has finished, whether it loaded or
     * not; {@link #lastPageLoaded} tells whether the list is complete. Does nothing unless
     * overridden.
     *
     * @param activity the activity.
     */
    public void onPagingFinished(@NonNull final FragmentActivity activity) {
        // Nothing to do by default.
    }

    /**
     * @param response the response of a page.
     * @return the URI of the next page its {@code Link} header gives, or {@code null}.
     */
    @Nullable
    /* package */static Uri getNextPageUri(@NonNull final LevelUpResponse response) {
        final String header = response.getHeader(LINK_HEADER);
        Uri next = null;

        if (null != header) {
            // For example '<p2>; rel="next", <p1>; rel="prev"' gives p2. The first link with a
            // next relation wins.
            for (final String link : header.split(",")) {
                final int start = link.indexOf('<');
                // Searched after the '<', so a '>' standing before it is not taken as the end.
                final int end = link.indexOf('>', start + 1);

                // Parts without a bracketed URI are skipped.
                if (start >= 0 && end > start
                        && isNextRelation(link.substring(end + 1))) {
                    next = Uri.parse(link.substring(start + 1, end).trim());
                    break;
                }
            }
        }

        return next;
    }

    /**
     * @param parameters the parameters of a link ({@code ; rel="next"}).
     * @return whether they name the next page.
     */
    private static boolean isNextRelation(@NonNull final String parameters) {
        boolean next = false;

        for (final String parameter : parameters.split(";")) {
            // Split at the first '=' only, so a value holding '=' stays whole.
            final String[] pair = parameter.split("=", 2);

            // Locale.US keeps the lower-casing of the name independent of the device's locale.
            if (2 == pair.length && "rel".equals(pair[0].trim().toLowerCase(Locale.US))) {
                final String value = pair[1].trim().replace("\"", "");

                // rel may list several relations, e.g. rel="next last"; any one of them being next
                // is enough.
                for (final String relation : value.split("\\s+")) {
                    if ("next".equals(relation.toLowerCase(Locale.US))) {
                        next = true;
                    }
                }
            }
        }

        return next;
    }
}
