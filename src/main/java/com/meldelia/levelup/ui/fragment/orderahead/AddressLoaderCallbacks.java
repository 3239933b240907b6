/*
 * Loads the user's saved delivery addresses for the address picker fragment through a
 * content-provider loader. The finished list goes into that fragment's adapter, and then the
 * fragment's content is shown. Results are dropped if the fragment has not built its adapter yet.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.storage.provider.UserAddressTable;

import java.util.List;

final class AddressLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final AbstractDeliveryAddressPickerFragment fragment;
    
    private AddressLoaderCallbacks(AbstractDeliveryAddressPickerFragment fragment) {
        this.fragment = fragment;
    }

    AddressLoaderCallbacks(AbstractDeliveryAddressPickerFragment fragment, byte unused) {
        this(fragment);
    }

    @NonNull
    @Override
    public final Loader<List<UserAddress>> onCreateLoader(final int id, @Nullable final Bundle args) {
        // The selection "address_type = ?" is bound to the enum constant name of DELIVERY, so only
        // rows stored with exactly that name are returned.
        return new UserAddressLoader(this, fragment.getActivity(),
                UserAddressTable.getContentUri(fragment.getActivity()),
                String.format("%s = ?", "address_type"),
                new String[]{UserAddress.AddressType.DELIVERY.name()});
    }

    @Override
    public final void onLoadFinished(@NonNull final Loader loader, @Nullable final Object data) {
        @SuppressWarnings("unchecked")
        List<UserAddress> paramList = (List) data;
        // The adapter exists only once the fragment has created it. A list that arrives earlier is
        // ignored, not kept for later.
        if (fragment.adapter != null) {
            fragment.adapter.setItems(paramList);
            AbstractDeliveryAddressPickerFragment.showContent(fragment);
        }
    }
    
    @Override
    public final void onLoaderReset(@NonNull Loader loader) {
    }
}
