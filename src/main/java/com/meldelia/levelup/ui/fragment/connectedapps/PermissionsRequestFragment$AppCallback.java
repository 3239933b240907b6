/*
 * Fetches the app that asked for permissions and fills its details into
 * PermissionsRequestFragment. parseResponse turns the response body into an App. handleResult
 * writes the description, the image and the action-bar title into the fragment, which it finds by
 * its class-name tag. The request hooks hide the content on failure, and on finish show it and
 * start the countdown that later reveals the accept and reject buttons.
 */
package com.meldelia.levelup.ui.fragment.connectedapps;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.App;
import com.meldelia.levelup.core.model.factory.json.AppJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * Callback for loading the app which requested permissions.
 */
public class PermissionsRequestFragment$AppCallback extends AbstractErrorHandlingCallback {
    /**
     * Android requires a public static CREATOR on Parcelable classes; this one lets the callback
     * be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator<PermissionsRequestFragment$AppCallback> CREATOR =
            createCreator(PermissionsRequestFragment$AppCallback.class);

    /**
     * Create a new app callback.
     */
    public PermissionsRequestFragment$AppCallback() {
        super();
    }

    /**
     * Create an app callback from a parcel.
     *
     * @param inParcel The parcel.
     */
    public PermissionsRequestFragment$AppCallback(final Parcel inParcel) {
        // Parcel counterpart of the no-argument constructor that onViewCreated uses when it starts
        // the request.
        super(inParcel);
    }

    @Override
    protected final Parcelable parseResponse(final Context context,
            final LevelUpResponse response) {
        // A null body leaves app null, and handleResult then treats the result as nothing to show.
        App app = null;
        final String responseBody = response.body;
        if (null != responseBody) {
            app = (App) new AppJsonFactory().from(responseBody);
        }
        return app;
    }

    @Override
    protected final void handleResult(final FragmentActivity activity, final Parcelable result) {
        final App app = (App) result;
        if (app != null) {
            // The fragment is looked up again rather than held, so the result reaches whichever
            // instance is attached now; if none is found under the tag, the result is dropped.
            PermissionsRequestFragment fragment = PermissionsRequestFragment.findFragment(activity);
            if (fragment != null) {
                final View rootView = fragment.getView();
                final Resources resources = fragment.getResources();

                // Update description.
                final TextView descriptionView = ViewUtils.findViewById(
                        rootView, IdResources.levelup_connected_apps_permissions_app_description);
                descriptionView.setText(app.getDescription());

                // Update image.
                final WebImageView imageView = ViewUtils.findViewById(
                        rootView, IdResources.levelup_connected_apps_permissions_app_image);
                final String imageUrl = app.getImageUrl();
                // Without an image URL the image view keeps whatever it already showed.
                if (imageUrl != null) {
                    imageView.setImageUrl(imageUrl,
                            DatabaseHelperUtils.checkNotNull(fragment.imageLoader));
                }

                // Update title.
                final String title = resources.getString(
                        LevelUpStringIds.levelup_connected_apps_permissions_title_format,
                        fragment.getString(LevelUpStringIds.app_name),
                        app.getName());
                // The cast requires the host activity to be an AppCompatActivity that has a
                // support action bar.
                final AppCompatActivity activityWithActionBar = (AppCompatActivity) fragment.getActivity();
                activityWithActionBar.getSupportActionBar().setTitle(title);
            }
        }
    }

    @Override
    public final void onRequestFailed(final FragmentActivity activity) {
        PermissionsRequestFragment fragment = PermissionsRequestFragment.findFragment(activity);
        if (fragment != null) {
            // After a failure the content stays hidden, so this path never starts the countdown.
            PermissionsRequestFragment.hideContent(fragment);
        }
    }

    @Override
    public final void onRequestFinished(final FragmentActivity activity) {
        PermissionsRequestFragment fragment = PermissionsRequestFragment.findFragment(activity);
        if (fragment != null) {
            PermissionsRequestFragment.showContent(fragment);
            // The countdown starts only from here, so the accept and reject buttons cannot be
            // pressed before the app request has finished.
            PermissionsRequestFragment.startCountdown(fragment);
        }
    }
}
