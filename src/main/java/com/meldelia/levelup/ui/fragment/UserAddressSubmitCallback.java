/*
 * Handles the reply to the delivery address POST. processResponse parses the returned JSON into a
 * UserAddress, upserts it into UserAddressTable by its "id" column, and returns it. onResult then
 * finds AbstractAddDeliveryAddressFragment by its class name and passes it the address. The
 * Parcelable constructor and CREATOR let the callback be rebuilt from a Parcel.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserAddressTable;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

/**
 * Submit callback that stores the created delivery address and notifies
 * {@link AbstractAddDeliveryAddressFragment}.
 */
public class UserAddressSubmitCallback extends AbstractSubmitRequestCallback {

    public static final Parcelable.Creator<UserAddressSubmitCallback> CREATOR =
            createCreator(UserAddressSubmitCallback.class);

    public UserAddressSubmitCallback() {
        super();
    }

    public UserAddressSubmitCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final Parcelable processResponse(final Context context, final LevelUpResponse response)
            throws ResponseException {

        // A reply without data is reported as a ResponseException rather than parsed.
        if (response.data == null) {
            throw new ResponseException(response, new IllegalStateException(
                    "Received an empty response for creating a delivery address."));
        }

        final UserAddress userAddress = new UserAddressJsonFactory().from(response.data);

        final Uri uri = UserAddressTable.getContentUri(context);
        final ContentValues values = UserAddressTable.toContentValues(userAddress);

        // Upserting on "id" updates the existing row when an address with the same id is already
        // stored, instead of adding a duplicate.
        ContentValuesUtils.upsert(context, uri, values, "id");
        return userAddress;
    }

    @Override
    protected final void onResult(final FragmentActivity activity, final Parcelable result) {
        // The cast assumes the value returned by processResponse.
        final UserAddress address = (UserAddress) result;
        final String tag = AbstractAddDeliveryAddressFragment.class.getName();
        final AbstractAddDeliveryAddressFragment fragment = (AbstractAddDeliveryAddressFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag);
        // When the fragment is gone the notice is dropped, but the address is already stored.
        if (fragment != null) {
            fragment.onDeliveryAddressAdded(address);
        }
    }
}
