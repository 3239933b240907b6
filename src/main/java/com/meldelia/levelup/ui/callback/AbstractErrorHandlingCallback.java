package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.fragment.ResponseException;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.util.DialogMessages;

import org.json.JSONException;

/**
 * A {@link LevelUpWorkerCallback} that handles the failures of its request the app's way:
 * <ul>
 * <li>a successful response is processed on the worker thread ({@link #processResponse}, which
 * by default is {@link #parseResponse}) and its result handed to {@link #onResult} on the main
 * thread, followed by {@link #onRequestFinished};</li>
 * <li>a response the API refused for the access token (HTTP 401,
 * {@link CarrierAccountStatus#LOGIN_REQUIRED}) logs the user out: the local data is cleared on the
 * worker thread, and the user is told why and taken to the logged-out landing screen;</li>
 * <li>any other failure goes to {@link #onRequestError}, which shows an error dialog with the
 * response's message, followed by {@link #onRequestFailed}.</li>
 * </ul>
 * A response whose body cannot be parsed is delivered with the status
 * {@link CarrierAccountStatus#ERROR_PARSING}, so it is a failure too.
 *
 * @param <T> the type of the result parsed from the response.
 */
public abstract class AbstractErrorHandlingCallback<T extends Parcelable>
        extends LevelUpWorkerCallback<T> {

    /**
     * Creates a callback.
     */
    protected AbstractErrorHandlingCallback() {
        super();
    }

    /**
     * Creates a callback from a parcel.
     *
     * @param in the parcel to read.
     */
    protected AbstractErrorHandlingCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Nullable
    @Override
    public T parseInBackground(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException {
        // Stays null for failed responses, whose body is never parsed.
        T result = null;

        if (response.isSuccessful()) {
            try {
                result = processResponse(context, response);
            } catch (final ResponseException e) {
                // A ResponseException that still carries a successful response means the response
                // was refused, so it is reported as a parsing error and delivered as a failure.
                // One that carries a failed response is rethrown with its own status.
                throw e.response.isSuccessful() ? parsingFailed(response, e) : e;
            } catch (final JSONException e) {
                throw parsingFailed(response, e);
            } catch (final RuntimeException e) {
                // Gson's JsonParseException, or a body the parsing code did not expect (none,
                // for instance): the response cannot be used either.
                throw parsingFailed(response, e);
            }
        } else if (CarrierAccountStatus.LOGIN_REQUIRED == response.status) {
            // Runs on the worker thread before delivery, so the local data is already cleared by
            // the time onLoginRequired takes the user to the landing screen.
            logOutInBackground(context);
        }

        return result;
    }

    /**
     * @param response a successful response whose body could not be used.
     * @param cause why.
     * @return the exception that delivers the response as a parsing error.
     */
    @NonNull
    private static ResponseException parsingFailed(@NonNull final LevelUpResponse response,
            @NonNull final Exception cause) {
        // With the ERROR_PARSING status the response is no longer successful, so onDeliver takes
        // the failure branch.
        return new ResponseException(
                new LevelUpResponse(CarrierAccountStatus.ERROR_PARSING, response), cause);
    }

    /**
     * Processes a successful response on the worker thread: by default it is parsed with
     * {@link #parseResponse(Context, LevelUpResponse)}. Subclasses that need the whole response
     * (to refuse an empty one, for instance) override this.
     *
     * @param context the application context.
     * @param response the successful response.
     * @return the result, or {@code null}.
     * @throws ResponseException if the response cannot be used.
     * @throws JSONException if the body is not the expected JSON.
     */
    @Nullable
    protected T processResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException, JSONException {
        // Subclasses that override this and do not call it skip parseResponse entirely.
        return parseResponse(context, response);
    }

    /**
     * Parses the model of a successful response on the worker thread, and saves it if the
     * callback keeps it. By default the response carries no model: {@code null}.
     *
     * @param context the application context.
     * @param response the successful response.
     * @return the model, or {@code null}.
     * @throws ResponseException if the response cannot be used.
     * @throws JSONException if the body is not the expected JSON.
     */
    @Nullable
    protected T parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException, JSONException {
        // With this default, a callback that parses nothing still gets onResult with null.
        return null;
    }

    @Override
    public void onDeliver(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, @Nullable final T result,
            final boolean cached) {
        // On success, onResult runs before onRequestFinished. On failure, exactly one of
        // onLoginRequired or onRequestError runs, and onRequestFailed always runs after it.
        if (response.isSuccessful()) {
            onResult(activity, result);
            onRequestFinished(activity);
        } else {
            if (CarrierAccountStatus.LOGIN_REQUIRED == response.status) {
                onLoginRequired(activity, response);
            } else {
                // isUnauthorized is false here because LOGIN_REQUIRED was handled in the branch
                // above.
                onRequestError(activity, response,
                        shouldRetry(activity, response, false));
            }
            onRequestFailed(activity);
        }
    }

    /**
     * Called on the main thread with the result of a successful request. By default hands it to
     * {@link #handleResult(FragmentActivity, Parcelable)}.
     *
     * @param activity the activity.
     * @param result the result, or {@code null} if the response had none.
     */
    protected void onResult(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // The hooks run in a chain: onResult, then handleResult, then onSuccess. Overriding one
        // without calling super cuts off the hooks after it.
        handleResult(activity, result);
    }

    /**
     * The same hook as {@link #onResult(FragmentActivity, Parcelable)}, under the name some
     * callbacks use. By default hands the result to
     * {@link #onSuccess(FragmentActivity, Parcelable)}.
     *
     * @param activity the activity.
     * @param result the result, or {@code null} if the response had none.
     */
    protected void handleResult(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        onSuccess(activity, result);
    }

    /**
     * The same hook as {@link #onResult(FragmentActivity, Parcelable)}, under the name some
     * callbacks use. Does nothing unless overridden.
     *
     * @param activity the activity.
     * @param result the result, or {@code null} if the response had none.
     */
    protected void onSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // Nothing to show by default.
    }

    /**
     * Called on the main thread after a successful request has been handled. Does nothing unless
     * overridden.
     *
     * @param activity the activity.
     */
    public void onRequestFinished(@NonNull final FragmentActivity activity) {
        // Nothing to do by default.
    }

    /**
     * Called on the main thread after a failed request has been handled. Does nothing unless
     * overridden.
     *
     * @param activity the activity.
     */
    public void onRequestFailed(@NonNull final FragmentActivity activity) {
        // Nothing to do by default.
    }

    /**
     * Whether a failed request is offered again to the user. The default is {@code false}.
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param isUnauthorized whether the API refused the access token.
     * @return whether the request can be retried.
     */
    public boolean shouldRetry(@NonNull final FragmentActivity activity,
            @Nullable final LevelUpResponse response, final boolean isUnauthorized) {
        // With false, the base error dialog never offers a retry.
        return false;
    }

    /**
     * Whether the user is told about a failed request. The default is {@code true}.
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param isAuthenticationError whether the API refused the access token.
     * @return whether to show the error.
     */
    public boolean shouldShowError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean isAuthenticationError) {
        return true;
    }

    /**
     * Called on the main thread when the request failed for any reason but the access token. By
     * default shows an error dialog with the response's title and message, unless
     * {@link #shouldShowError} says not to.
     *
     * @param activity the activity.
     * @param response the failed response.
     * @param willRetry whether the request can be retried.
     */
    protected void onRequestError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean willRetry) {
        if (shouldShowError(activity, response, false)) {
            showErrorDialog(activity,
                    BasicDialogFragment.newInstance(DialogMessages.getTitle(activity, response),
                            DialogMessages.getMessage(activity, response)));
        }
    }

    /**
     * Called on the main thread when the API refused the access token; the user has been logged
     * out on the worker thread. Tells the user why (unless {@link #shouldShowError} says not to)
     * and takes them to the logged-out landing screen.
     *
     * @param activity the activity.
     * @param response the response.
     */
    protected void onLoginRequired(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response) {
        if (shouldShowError(activity, response, true)) {
            // The Toast uses the application context so the message stays up while the user leaves
            // this activity for the landing screen.
            Toast.makeText(activity.getApplicationContext(),
                    DialogMessages.getMessage(activity, response), Toast.LENGTH_LONG).show();
        }
        // The landing screen is shown even when shouldShowError hides the message.
        showLoggedOutLanding(activity);
    }

    /**
     * Shows an error dialog, unless one is already shown or the activity is finishing.
     *
     * @param activity the activity.
     * @param dialog the dialog.
     */
    protected static void showErrorDialog(@NonNull final FragmentActivity activity,
            @NonNull final BasicDialogFragment dialog) {
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // All error dialogs share one tag, so only one is shown at a time; an error that arrives
        // while one is up shows nothing.
        final String tag = BasicDialogFragment.class.getName();

        // Adding a dialog to an activity that is finishing would have nothing to show it on.
        if (!activity.isFinishing() && null == fragmentManager.findFragmentByTag(tag)) {
            // Delivery can come after the activity's state has been saved, when commit() would
            // throw IllegalStateException. The dialog may then be lost if the activity is
            // restored.
            fragmentManager.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }
}
