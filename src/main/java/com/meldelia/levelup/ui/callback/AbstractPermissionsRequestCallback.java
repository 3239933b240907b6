package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;

/**
 * Loads or creates a {@link PermissionsRequest} ({@code {"permissions_request": {...}}}) and
 * hands it to {@link #onRequestLoaded}, which by default hands it to
 * {@link #onPermissionsRequest}.
 */
public abstract class AbstractPermissionsRequestCallback
        extends AbstractRetryingRefreshCallback<PermissionsRequest> {

    /**
     * @param request the permissions request request.
     * @param tag the tag of the worker fragment that runs the request.
     */
    protected AbstractPermissionsRequestCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractPermissionsRequestCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected final PermissionsRequest parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The request is only parsed; nothing is written to storage.
        return new PermissionsRequestJsonFactory().from(response.body);
    }

    /**
     * Calls {@link #onRequestLoaded(FragmentActivity, PermissionsRequest)}.
     */
    @Override
    protected final void onResult(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // A null result is dropped here, so onRequestLoaded is never called with null.
        if (null != result) {
            onRequestLoaded(activity, (PermissionsRequest) result);
        }
    }

    /**
     * Called on the main thread with the permissions request. By default hands it to
     * {@link #onPermissionsRequest(FragmentActivity, PermissionsRequest)}.
     *
     * @param activity the activity.
     * @param request the permissions request.
     */
    protected void onRequestLoaded(@NonNull final FragmentActivity activity,
            @NonNull final PermissionsRequest request) {
        // An override of onRequestLoaded that does not call super never reaches
        // onPermissionsRequest.
        onPermissionsRequest(activity, request);
    }

    /**
     * The same hook as {@link #onRequestLoaded(FragmentActivity, PermissionsRequest)}, under the
     * name some callbacks use. Does nothing unless overridden.
     *
     * @param activity the activity.
     * @param request the permissions request.
     */
    protected void onPermissionsRequest(@NonNull final FragmentActivity activity,
            @NonNull final PermissionsRequest request) {
        // Nothing to show by default.
    }
}
