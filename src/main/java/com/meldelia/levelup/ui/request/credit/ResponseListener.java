package com.meldelia.levelup.ui.request.credit;

import android.support.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.model.LocationCredit;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.ui.model.ProximateLocation;

import org.json.JSONObject;

import java.util.Map;

/**
 * Receives the answer to a request of the user's credit at a location
 * ({@link FetchLocationCreditRequestHelper}): the credit is kept in a cache by location ID and
 * handed to {@link #onCreditLoaded(LocationCredit)}. A failed request (no user signed in, no
 * network) leaves the credit unknown.
 */
public abstract class ResponseListener implements Response.Listener<JSONObject>,
        Response.ErrorListener {

    /**
     * Reads the answer, {@code {"credit": {"total_amount_value": {...}}}}.
     */
    @NonNull
    /* package */static final GsonModelFactory<LocationCredit> CREDIT_FACTORY =
            new GsonModelFactory<LocationCredit>("credit", LocationCredit.class, true);

    /**
     * The credit known at each location, by location ID.
     */
    @NonNull
    private final Map<Long, MonetaryValue> creditValues;

    /**
     * The location whose credit is asked for. A listener reused for another location is pointed
     * at it after its earlier request has been cancelled.
     */
    @NonNull
    public ProximateLocation location;

    /**
     * @param creditValues the credit known at each location, by location ID, which this adds
     *            to.
     * @param location the location whose credit is asked for.
     */
    protected ResponseListener(@NonNull final Map<Long, MonetaryValue> creditValues,
            @NonNull final ProximateLocation location) {
        this.creditValues = creditValues;
        this.location = location;
    }

    /**
     * This is final so that every subclass keeps the cache filled before its callback runs.
     */
    @Override
    public final void onResponse(@NonNull final JSONObject response) {
        final LocationCredit credit;

        try {
            credit = CREDIT_FACTORY.from(response);
        } catch (final JsonParseException e) {
            // An answer that is not a credit leaves the credit unknown.
            return;
        }

        // The key is whatever location the field names when the answer comes. The cache is filled
        // before onCreditLoaded, so the callback finds the new value in the map.
        creditValues.put(location.locationId, credit.getTotalAmountValue());
        onCreditLoaded(credit);
    }

    /**
     * The map is left untouched, so a credit cached earlier for the location stays.
     */
    @Override
    public final void onErrorResponse(@NonNull final VolleyError error) {
        // The credit stays unknown, and no credit is shown.
    }

    /**
     * Called on the main thread with the credit loaded.
     *
     * @param credit the user's credit at {@link #location}.
     */
    protected abstract void onCreditLoaded(@NonNull LocationCredit credit);
}
