package com.meldelia.levelup.ui.callback;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.util.DialogMessages;

/**
 * An {@link AbstractErrorHandlingCallback} for a request that submits something the user entered
 * (a form, a claim, a ticket). A submit is not retried: when it fails, the user is shown an error
 * dialog ({@link #createErrorDialog}) with the API's own messages if the response has any, and
 * can submit again.
 *
 * @param <T> the type of the model the submit returns.
 */
public abstract class AbstractSubmitRequestCallback<T extends Parcelable>
        extends AbstractErrorHandlingCallback<T> {

    /**
     * Creates a callback.
     */
    protected AbstractSubmitRequestCallback() {
        // Nothing is read or written here; the subclass's own fields are the whole parcel state.
        super();
    }

    /**
     * Creates a callback from a parcel.
     *
     * @param in the parcel to read.
     */
    protected AbstractSubmitRequestCallback(@NonNull final Parcel in) {
        // The superclass must read first, matching the order in which writeToParcel writes, so
        // later reads start where the subclass's state begins.
        super(in);
    }

    /**
     * By default hands the result to {@link #onSubmitSuccess(FragmentActivity, Parcelable)}.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // The result is the one parseResponse or processResponse returned, of type T.
        onSubmitSuccess(activity, (T) result);
    }

    /**
     * Called on the main thread when the submit succeeded. Does nothing unless overridden.
     *
     * @param activity the activity.
     * @param modelObject the model the submit returned, or {@code null}.
     */
    protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final T modelObject) {
        // Nothing to show by default.
    }

    /**
     * Hands the failure to {@link #onError(FragmentActivity, LevelUpResponse, boolean)}.
     */
    @Override
    protected void onRequestError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean willRetry) {
        // willRetry is not passed on, since a submit is never retried. The API's own messages are
        // used only when the response carries errors.
        onError(activity, response, response.hasErrors());
    }

    /**
     * Called on the main thread when the submit failed for any reason but the access token. By
     * default shows the dialog of {@link #createErrorDialog(FragmentActivity, LevelUpResponse)},
     * unless {@link #shouldShowError} says not to.
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param useRawError whether the response carries the API's own error messages, which the
     * dialog then shows.
     */
    protected void onError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean useRawError) {
        // The dialog is created only after shouldShowError agrees, so a vetoed error builds
        // nothing.
        if (shouldShowError(activity, response, false)) {
            showErrorDialog(activity, createErrorDialog(activity, response));
        }
    }

    /**
     * Creates the error dialog of a failed submit: the title and message of the response
     * ({@link DialogMessages}).
     *
     * @param activity the activity.
     * @param response the failed response.
     * @return the dialog.
     */
    @NonNull
    protected BasicDialogFragment createErrorDialog(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response) {
        // Title and message are resolved against the activity, so an override can change the
        // dialog's type and keep the same wording.
        return BasicDialogFragment.newInstance(DialogMessages.getTitle(activity, response),
                DialogMessages.getMessage(activity, response));
    }
}
