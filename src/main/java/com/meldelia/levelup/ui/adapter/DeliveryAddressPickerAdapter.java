/*
 * Fills each row of a delivery address list from a UserAddress. The row's two standard text views
 * get a formatted street line and a formatted locality, region and postal code line.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

public final class DeliveryAddressPickerAdapter extends ParcelableListAdapter {
    @Override
    protected final void bindView(@NonNull final View view, @Nullable final Parcelable item) {
        // A null item skips all binding, so the row keeps whatever text it already showed.
        final UserAddress address = (UserAddress) item;

        if (null != address) {
            final Context context = view.getContext();

            final TextView addressView1 = ViewUtils.findView(view, android.R.id.text1);
            // Street and extended address go through one format string, so its resource decides
            // their order and any separator.
            addressView1.setText(context.getString(
                    LevelUpStringIds.levelup_delivery_address_picker_address1_format,
                    address.getStreetAddress(), address.getExtendedAddress()));

            final TextView addressView2 = ViewUtils.findView(view, android.R.id.text2);
            addressView2.setText(context.getString(
                    LevelUpStringIds.levelup_delivery_address_picker_address2_format,
                    address.getLocality(), address.getRegion(), address.getPostalCode()));
        }
    }

    /**
     * The layout returned here must contain android.R.id.text1 and text2, the two views bindView
     * looks up.
     */
    @Override
    @LayoutRes
    protected final int getLayoutId() {
        return LayoutResources.levelup_order_ahead_list_item_delivery_address;
    }

}
