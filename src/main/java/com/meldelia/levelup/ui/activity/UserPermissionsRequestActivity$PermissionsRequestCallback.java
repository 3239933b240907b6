package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.callback.AbstractPermissionsRequestCallback;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;

/**
 * Start the permissions request fragment.
 */
public final class UserPermissionsRequestActivity$PermissionsRequestCallback extends
        AbstractPermissionsRequestCallback {

    /**
     * Required by Parcelable so the callback can be rebuilt from a parcel when its worker is
     * restored.
     */
    public static final Parcelable.Creator<UserPermissionsRequestActivity$PermissionsRequestCallback> CREATOR =
            createCreator(UserPermissionsRequestActivity$PermissionsRequestCallback.class);

    /**
     * Called to instantiate this class from a {@link Parcel}.
     * 
     * @param source the {@link Parcel} to read from.
     */
    public UserPermissionsRequestActivity$PermissionsRequestCallback(final Parcel source) {
        super(source);
    }

    /**
     * @param request The request this class was created with.
     * @param className The name used to identify this callback.
     */
    public UserPermissionsRequestActivity$PermissionsRequestCallback(final AbstractRequest request,
            final String className) {
        super(request, className);
    }

    /**
     * The cast assumes this callback is only used by UserPermissionsRequestActivity, whose
     * listener is passed to the fragment.
     */
    @Override
    protected void onPermissionsRequest(final FragmentActivity activity,
            final PermissionsRequest permissionsRequest) {
        UserPermissionsRequestActivity userPermissionActivity =
                (UserPermissionsRequestActivity) activity;
        // Show the permissions request.
        PermissionsRequestFragment fragment = new PermissionsRequestFragment();
        // The listener is set directly on the fragment, so it is not kept in the fragment's
        // arguments.
        fragment.putRequestArguments(new Bundle(), permissionsRequest);
        fragment.listener = userPermissionActivity.listener;
        // Uses replace, so whatever was in the content container is swapped out for the request
        // fragment.
        userPermissionActivity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(IdResources.levelup_activity_content, fragment,
                        PermissionsRequestFragment.class.getName()).commit();
    }
}
