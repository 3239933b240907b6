package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.be;
import android.support.v4.b.n;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.storage.provider.UserAddressTable;

import java.util.List;

final class AddressLoaderCallbacks implements be {
    final AbstractDeliveryAddressPickerFragment fragment;
    
    /**
     * Construction goes through the package-visible overload.
     */
    private AddressLoaderCallbacks(AbstractDeliveryAddressPickerFragment fragment) {
        this.fragment = fragment;
    }

    AddressLoaderCallbacks(AbstractDeliveryAddressPickerFragment fragment, byte unused) {
        this(fragment);
    }

    @NonNull
    @Override
    public final n<List<UserAddress>> a(final int id, @Nullable final Bundle args) {
        // Loads only the addresses whose address_type equals DELIVERY, through a bound selection
        // argument.
        return new UserAddressLoader(this, fragment.g(),
                UserAddressTable.getContentUri(fragment.g()),
                String.format("%s = ?", "address_type"),
                new String[]{UserAddress.AddressType.DELIVERY.name()});
    }

    @Override
    public final void a(@NonNull final n loader, @Nullable final Object data) {
        @SuppressWarnings("unchecked")
        List<UserAddress> paramList = (List) data;
        // Results that come in before the adapter exists are dropped.
        if (fragment.adapter != null) {
            fragment.adapter.a(paramList);
            // Runs right after the adapter gets the new list.
            AbstractDeliveryAddressPickerFragment.access$800(fragment);
        }
    }
    
    /**
     * Nothing is released on reset; the adapter keeps the last list it was given.
     */
    @Override
    public final void a(@NonNull n loader) {
    }
}
