package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.request.factory.BaseRequestConfig;

/**
 * A {@link PagingLevelUpWorkerWrapperCallback} that loads every page by itself: when a page has
 * loaded and has a next one, the request of the next page is built with the config of
 * {@link #createPagingRetriever(Context)} and handed to
 * {@link #executeRequest(FragmentActivity, AbstractRequest)}, which runs it with this callback.
 *
 * @param <T> the type of a page.
 */
public abstract class AbstractAutoNextPagingCallback<T extends Parcelable>
        extends PagingLevelUpWorkerWrapperCallback<T> {

    /**
     * @param callback the callback that parses and delivers each page.
     */
    protected AbstractAutoNextPagingCallback(@NonNull final LevelUpWorkerCallback<T> callback) {
        super(callback);
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractAutoNextPagingCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * Records the page, then requests the next one, if any.
     */
    @Override
    public void onResult(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, @Nullable final T modelObject,
            final boolean success) {
        // The superclass handles this page first, so nextPageUri below is read after it.
        super.onResult(activity, response, modelObject, success);

        // No next request is made after a failure, on the last page (no next URI), or once the
        // activity is finishing. Each page starts the next, so pages load one after another and
        // never in parallel.
        if (success && null != nextPageUri && !activity.isFinishing()) {
            final AbstractRequest nextPageRequest =
                    createPagingRetriever(activity).buildNextPageRequest(nextPageUri);

            // The config may build no request, and then paging stops here.
            if (null != nextPageRequest) {
                executeRequest(activity, nextPageRequest);
            }
        }
    }

    /**
     * Creates the config that builds the requests of the following pages.
     *
     * @param context any context.
     * @return the config.
     */
    @NonNull
    protected abstract BaseRequestConfig createPagingRetriever(@NonNull Context context);

    /**
     * Runs the request of the next page with this callback.
     *
     * @param host the activity.
     * @param nextPageRequest the request of the next page.
     */
    protected abstract void executeRequest(@NonNull FragmentActivity host,
            @NonNull AbstractRequest nextPageRequest);
}
