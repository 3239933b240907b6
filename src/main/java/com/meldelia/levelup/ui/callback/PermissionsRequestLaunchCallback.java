package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.PermissionsRequestActivity;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Checks the user's permissions requests ({@code [{"permissions_request": {...}}, ...]}) and,
 * when one is pending, opens the permissions request screen
 * ({@code levelup_activity_permissions_request}) so the user can accept or reject it. The check
 * runs in the background, so its failures are not shown, except that the user was logged out.
 */
public final class PermissionsRequestLaunchCallback
        extends AbstractErrorHandlingCallback<PermissionsRequest> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<PermissionsRequestLaunchCallback> CREATOR =
            createCreator(PermissionsRequestLaunchCallback.class);

    /**
     * Creates a callback.
     */
    public PermissionsRequestLaunchCallback() {
        super();
    }

    /**
     * @param in the parcel to read.
     */
    public PermissionsRequestLaunchCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * @return the first pending request, or {@code null} if there is none.
     */
    @Nullable
    @Override
    protected PermissionsRequest parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        PermissionsRequest pending = null;

        // An empty body means there are no requests, so nothing is opened.
        if (!TextUtils.isEmpty(response.body)) {
            for (final PermissionsRequest request : new PermissionsRequestJsonFactory()
                    .fromList(response.body)) {
                // Only the first pending request in response order is returned; the others wait
                // for a later check.
                if (PermissionsRequest.State.PENDING == request.getState()) {
                    pending = request;
                    break;
                }
            }
        }

        return pending;
    }

    @Override
    protected void onResult(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // No screen is opened when nothing is pending or the activity is going away.
        if (null != result && !activity.isFinishing()) {
            final Intent intent = ActivityIntents.createIntent(activity,
                    LevelUpStringIds.levelup_activity_permissions_request);
            // The cast holds because the result is the request parseResponse returned.
            PermissionsRequestActivity.putPermissionsRequest(intent, (PermissionsRequest) result);
            activity.startActivity(intent);
        }
    }

    @Override
    public boolean shouldShowError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean isAuthenticationError) {
        return isAuthenticationError;
    }
}
