/*
 * Receives the result of the access-token downgrade request that AbstractOnlineOrderingActivity
 * starts on first creation. It stores the token on the hosting activity and asks the activity to
 * load the online ordering URL. Loading still waits until the app constants, and with GPS enabled
 * the location, have also arrived.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.callback.AbstractDowngradeAccessTokenCallback;

class AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback extends AbstractDowngradeAccessTokenCallback {

    /**
     * Lets the callback be rebuilt from a Parcel through the Parcel constructor below.
     */
    public static final Parcelable.Creator<AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback> CREATOR =
            createCreator(AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback.class);

    public AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback(final AbstractRequest request) {
        super(request, AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback.class.getName());
    }

    public AbstractOnlineOrderingActivity$DowngradeAccessTokenCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final void onAccessTokenReceived(final FragmentActivity host,
            final AccessToken result) {
        // A finishing host neither stores the token nor tries to load the URL.
        if (!host.isFinishing()) {
            AbstractOnlineOrderingActivity activity = (AbstractOnlineOrderingActivity) host;

            activity.accessToken = result;

            /*
             * If/when all conditions are ready, load the URL.
             */
            AbstractOnlineOrderingActivity.loadUrlIfReady(activity);
        }
    }
}
