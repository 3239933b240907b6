package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.callback.AbstractPermissionsRequestCallback;

/**
 * Permissions request callback for {@link PermissionsRequestActivity}.
 */
public class PermissionsRequestActivity$PermissionsRequestCallback extends AbstractPermissionsRequestCallback {

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<PermissionsRequestActivity$PermissionsRequestCallback> CREATOR =
            createCreator(PermissionsRequestActivity$PermissionsRequestCallback.class);

    /**
     * @param p parcel
     */
    public PermissionsRequestActivity$PermissionsRequestCallback(final Parcel p) {
        super(p);
    }

    /**
     * Creates a new callback.
     *
     * @param request the request being performed by this callback
     * @param baseKey the base value of the callback id for this callback
     */
    protected PermissionsRequestActivity$PermissionsRequestCallback(
            final AbstractRequest request, final String baseKey) {
        super(request, baseKey);
    }

    @Override
    protected final void onRequestLoaded(final FragmentActivity context,
            final PermissionsRequest response) {
        // The cast assumes this callback only runs inside a PermissionsRequestActivity. Any other
        // activity would throw ClassCastException.
        final PermissionsRequestActivity activity = (PermissionsRequestActivity) context;
        PermissionsRequestActivity.onPermissionsRequestLoaded(activity, response);
    }
}
