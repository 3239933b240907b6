package com.meldelia.levelup.ui.callback;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;
import com.meldelia.levelup.ui.util.DialogMessages;

/**
 * An {@link AbstractErrorHandlingCallback} that refreshes content from the API and, when the
 * refresh fails for a reason that may pass (no network, a server error or maintenance), offers to
 * retry it: the error dialog's retry button runs the same request again with this callback, in a
 * worker fragment kept under this callback's tag.
 * <p>
 * Subclasses can keep the default error handling for some responses only
 * ({@link #shouldHandleErrorByDefault}), hide errors ({@link #shouldShowError}), decide which
 * failures are retried ({@link #shouldRetry}) and react to any failure
 * ({@link #onErrorResponse}).
 *
 * @param <T> the type of the result parsed from the response.
 */
public abstract class AbstractRetryingRefreshCallback<T extends Parcelable>
        extends AbstractErrorHandlingCallback<T> {

    /**
     * The request this callback handles, which a retry runs again.
     */
    @NonNull
    private final AbstractRequest request;

    /**
     * The tag of the worker fragment that runs the request, and of the one a retry adds.
     */
    @NonNull
    private final String tag;

    /**
     * Creates a callback.
     *
     * @param request the request this callback handles.
     * @param tag the tag of the worker fragment that runs the request.
     */
    protected AbstractRetryingRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super();
        this.request = request;
        this.tag = tag;
    }

    /**
     * Creates a callback from a parcel.
     *
     * @param in the parcel to read.
     */
    protected AbstractRetryingRefreshCallback(@NonNull final Parcel in) {
        super(in);
        // Fields must be read in the order writeToParcel writes them: the superclass's fields
        // first, then request, then tag. This class's class loader is used to load the request's
        // concrete class.
        request = in.readParcelable(AbstractRetryingRefreshCallback.class.getClassLoader());
        tag = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Keep this order in step with the Parcel constructor.
        dest.writeParcelable(request, flags);
        dest.writeString(tag);
    }

    /**
     * @return the request this callback handles.
     */
    @NonNull
    public final AbstractRequest getRequest() {
        return request;
    }

    @NonNull
    @Override
    public String getWorkerTag() {
        // A retry runs its request in a worker fragment under this same tag.
        return tag;
    }

    /**
     * Whether a failed refresh is offered again to the user: by default, when it failed for a
     * reason that may pass (no network, a server error or maintenance).
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param isUnauthorized whether the API refused the access token; such a request is not
     * retried, as the user has to log in again.
     * @return whether the request can be retried.
     */
    @Override
    public boolean shouldRetry(@NonNull final FragmentActivity activity,
            @Nullable final LevelUpResponse response, final boolean isUnauthorized) {
        boolean retry = false;

        // A null response is never retried, and neither is a refused access token, since the user
        // has been logged out.
        if (!isUnauthorized && null != response) {
            // Only these three statuses are retried. Anything else, ERROR_PARSING for instance,
            // gets the plain dialog.
            switch (response.status) {
                case ERROR_NETWORK:
                case ERROR_SERVER:
                case ERROR_MAINTENANCE:
                    retry = true;
                    break;
                default:
                    break;
            }
        }

        return retry;
    }

    /**
     * Whether the default error handling (the error dialog) applies to a failed response. The
     * default is {@code true}.
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param willRetry whether the request can be retried.
     * @return whether to handle the error by default.
     */
    public boolean shouldHandleErrorByDefault(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean willRetry) {
        return true;
    }

    /**
     * Called on the main thread after any failure but the access token has been handled. Does
     * nothing unless overridden.
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param willRetry whether the request can be retried.
     */
    protected void onErrorResponse(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean willRetry) {
        // Nothing more to do by default.
    }

    /**
     * Handles the failure by default (when {@link #shouldHandleErrorByDefault} says so and
     * {@link #shouldShowError} does not hide it): a request that can be retried gets an error
     * dialog with a retry button, any other an error dialog. Then calls
     * {@link #onErrorResponse}.
     */
    @Override
    protected void onRequestError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean willRetry) {
        // When this returns false, neither dialog is shown, but onErrorResponse still runs.
        if (shouldHandleErrorByDefault(activity, response, willRetry)) {
            if (willRetry) {
                // shouldShowError is checked here because showRetryDialog does not check it. In
                // the other branch, super.onRequestError checks it itself.
                if (shouldShowError(activity, response, false)) {
                    showRetryDialog(activity, response);
                }
            } else {
                // This branch is only taken when willRetry is false, so false is passed on
                // unchanged.
                super.onRequestError(activity, response, false);
            }
        }

        onErrorResponse(activity, response, willRetry);
    }

    /**
     * Shows the error dialog whose retry button runs the request again, unless one is already
     * shown or the activity is finishing. Cancelling it leaves the activity as it is.
     *
     * @param activity the activity.
     * @param response the failed response.
     */
    private void showRetryDialog(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The dialog tag includes this callback's tag. So each request shows at most one retry
        // dialog, while different requests may each show their own. It also differs from the plain
        // error dialog's tag, so both kinds can be up at once.
        final String dialogTag = RequestRetryingErrorDialogFragment.class.getName() + ':' + tag;

        if (!activity.isFinishing() && null == fragmentManager.findFragmentByTag(dialogTag)) {
            final RequestRetryingErrorDialogFragment dialog =
                    new RequestRetryingErrorDialogFragment();
            final Bundle arguments = new Bundle();
            // This callback and its request are handed to the dialog, so its retry button runs the
            // same request with the same callback under the same tag.
            dialog.putArguments(arguments, DialogMessages.getTitle(activity, response),
                    DialogMessages.getMessage(activity, response), this, request, tag, false);
            // Delivery can come after the activity's state has been saved, when commit() would
            // throw IllegalStateException.
            fragmentManager.beginTransaction().add(dialog, dialogTag).commitAllowingStateLoss();
        }
    }
}
