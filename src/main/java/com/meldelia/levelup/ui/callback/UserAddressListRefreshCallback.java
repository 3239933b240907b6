package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.UserAddressList;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserAddressTable;

/**
 * Refreshes the user's addresses: the response's {@link UserAddressList} is saved in the user
 * addresses table ({@link UserAddressTable}), where the address pickers' loaders read it.
 * Subclasses may use the list itself ({@link #onResult}).
 */
public class UserAddressListRefreshCallback
        extends AbstractRetryingRefreshCallback<UserAddressList> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<UserAddressListRefreshCallback> CREATOR =
            createCreator(UserAddressListRefreshCallback.class);

    /**
     * @param request the request of the addresses.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public UserAddressListRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public UserAddressListRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * An empty body gives an empty list.
     */
    @NonNull
    @Override
    protected final UserAddressList parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // Final, so every subclass stores the addresses the same way; subclasses act on the list
        // in onResult instead.
        final UserAddressList addresses = TextUtils.isEmpty(response.body)
                ? new UserAddressList()
                : new UserAddressList(new UserAddressJsonFactory().fromList(response.body));
        final Uri uri = UserAddressTable.getContentUri(context);

        // Upserted by UserAddressTable.ID_COLUMN, one row per address id. An empty list writes
        // nothing, and addresses missing from the response keep their rows.
        for (final UserAddress address : addresses) {
            ContentValuesUtils.upsert(context, uri, UserAddressTable.toContentValues(address),
                    UserAddressTable.ID_COLUMN);
        }

        return addresses;
    }
}
