/*
 * Sends the user's accept or reject choice for a permissions request and reacts to the reply.
 * submitState builds an update request from the request id and the chosen state, then queues it
 * through LevelUpWorkerFragment with a new instance of this callback. parseResponse turns the JSON
 * reply into a PermissionsRequest. handleResult stores that request on PermissionsRequestFragment,
 * shows a toast and notifies the fragment's listener, according to the state the server returned.
 * A 409 conflict reply gets its own error dialog; any other error status uses the inherited one.
 */
package com.meldelia.levelup.ui.fragment.connectedapps;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.request.config.PermissionsRequestConfig;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.ResponseException;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

import java.net.HttpURLConnection;

/**
 * Callback for posting the updated permission status.
 */
public final class PermissionsRequestFragment$PermissionsRequestSubmitCallback extends
        AbstractSubmitRequestCallback {
    /**
     * Public Parcelable creator that Android requires, so the callback can be rebuilt from a
     * Parcel.
     */
    public static final Parcelable.Creator<PermissionsRequestFragment$PermissionsRequestSubmitCallback> CREATOR =
            createCreator(PermissionsRequestFragment$PermissionsRequestSubmitCallback.class);

    /**
     * No-argument constructor used by submitState for each new submission.
     */
    public PermissionsRequestFragment$PermissionsRequestSubmitCallback() {
        super();
    }

    public PermissionsRequestFragment$PermissionsRequestSubmitCallback(final Parcel parcel) {
        super(parcel);
    }

    @Override
    protected final Parcelable parseResponse(final Context context,
            final LevelUpResponse response) throws ResponseException {
        // Delegates to parseRequest, which returns null for an empty body and throws
        // ResponseException for JSON that cannot be parsed.
        return parseRequest(response);
    }

    @Override
    protected final void handleResult(final FragmentActivity activity, final Parcelable result) {
        final PermissionsRequest request = (PermissionsRequest) result;
        if (request != null) {
            final PermissionsRequestFragment fragment =
                    PermissionsRequestFragment.findFragment(activity);
            if (fragment != null) {
                // The switch acts on the state the server sent back, not on the state that was
                // submitted. Any state other than ACCEPTED or REJECTED leaves the fragment, its
                // request and its listener untouched.
                switch (request.getState()) {
                    case ACCEPTED:
                        // Storing the returned request means onSaveInstanceState keeps this
                        // updated copy rather than the request the fragment was first given.
                        fragment.request = request;
                        // The toast uses the application context, so the fragment must still be
                        // attached here, since getActivity() is dereferenced.
                        Toast.makeText(DatabaseHelperUtils.checkNotNull(
                                fragment.getActivity().getApplicationContext()),
                                LevelUpStringIds.levelup_connected_apps_permissions_request_accepted_toast,
                                Toast.LENGTH_LONG).show();
                        // listener is public and is cleared in onDestroy, so it can be null and is
                        // checked before each call.
                        if (fragment.listener != null) {
                            fragment.listener.onRequestAccepted(request);
                        }
                        break;
                    case REJECTED:
                        fragment.request = request;
                        Toast.makeText(DatabaseHelperUtils.checkNotNull(
                                fragment.getActivity().getApplicationContext()),
                                LevelUpStringIds.levelup_connected_apps_permissions_request_rejected_toast,
                                Toast.LENGTH_LONG).show();
                        if (fragment.listener != null) {
                            // Unlike onRequestAccepted, the rejection notice passes no request to
                            // the listener.
                            fragment.listener.onRequestRejected();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static void submitState(final Fragment fragment, final PermissionsRequest request,
            final PermissionsRequest.State state) {
        // The fragment must be attached, because getActivity() is dereferenced directly; only the
        // application context is passed to the request config.
        final Context context = DatabaseHelperUtils.checkNotNull(
                fragment.getActivity().getApplicationContext());
        // The update request carries just the request id and the new state, for example
        // PermissionsRequest.State.ACCEPTED.
        final AbstractRequest submitRequest = new PermissionsRequestConfig(context,
                new AccessTokenCacheRetriever())
                .createUpdateRequest(request.getId(), state);
        LevelUpWorkerFragment.addIfAbsent(
                DatabaseHelperUtils.checkNotNull(fragment.getFragmentManager()),
                submitRequest,
                new PermissionsRequestFragment$PermissionsRequestSubmitCallback());
    }

    @Override
    protected final BasicDialogFragment createErrorDialog(final FragmentActivity activity,
            final LevelUpResponse response) {
        // For example, a reply with status 409 (HTTP_CONFLICT) gets the conflict title and
        // message, while a 500 reply falls through to the inherited createErrorDialog.
        switch (response.statusCode) {
            case HttpURLConnection.HTTP_CONFLICT:
                final CharSequence title = DatabaseHelperUtils
                        .checkNotNull(activity.getText(LevelUpStringIds
                                .levelup_connected_apps_permissions_error_dialog_conflict_title));
                final CharSequence message = DatabaseHelperUtils
                        .checkNotNull(activity.getText(LevelUpStringIds
                                .levelup_connected_apps_permissions_error_dialog_conflict_message));
                return BasicDialogFragment.newInstance(title, message, true);
            default:
                return super.createErrorDialog(activity, response);
        }
    }

    /**
     * Loads the {@link PermissionsRequest} from JSON.
     *
     * @param result The JSON response.
     * @return The request.
     * @throws ResponseException If the JSON cannot be parsed.
     */
    private static PermissionsRequest parseRequest(final LevelUpResponse result)
            throws ResponseException {
        PermissionsRequest request = null;
        try {
            final String jsonString = result.body;
            // A null or empty body returns null without throwing, and handleResult then does
            // nothing.
            if (null != jsonString && !TextUtils.isEmpty(jsonString)) {
                request = new PermissionsRequestJsonFactory().from(jsonString);
            }
        } catch (final JsonParseException e) {
            // Only JsonParseException is wrapped, and the wrapper carries the response along with
            // the parse error to the caller of parseResponse.
            throw new ResponseException(result, e);
        }
        return request;
    }
}
