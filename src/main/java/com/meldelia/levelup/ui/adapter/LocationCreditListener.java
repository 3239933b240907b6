/*
 * Links a credit lookup for one location to the row TextView that shows it. The superclass
 * receives the shared cache of credit values and the location, and when credit arrives this
 * listener passes its total amount to the owning LocationListAdapter to format and display.
 */
package com.meldelia.levelup.ui.adapter;

import android.widget.TextView;

import com.meldelia.levelup.core.model.LocationCredit;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.request.credit.ResponseListener;

import java.util.HashMap;

final class LocationCreditListener extends ResponseListener {

    final LocationListAdapter adapter;
    private final TextView creditView;

    public LocationCreditListener(LocationListAdapter adapter,
            HashMap<Long, MonetaryValue> creditValues, ProximateLocation proximateLocation,
            TextView creditView) {
        super(creditValues, proximateLocation);
        this.adapter = adapter;
        this.creditView = creditView;
    }

    @Override
    protected void onCreditLoaded(LocationCredit credit) {
        adapter.setCreditText(creditView, credit.getTotalAmountValue());
    }
}
