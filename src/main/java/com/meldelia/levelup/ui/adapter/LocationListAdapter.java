/*
 * Shows one row per location with the merchant name and, once fetched, the credit available there.
 * Credit amounts are cached by location id; a row whose location is not cached gets an empty
 * credit line and a network request. The request's listener is stored in the row's credit view
 * tag, so a recycled row reuses its listener and cancels its earlier request first. When a
 * response arrives, LocationCreditListener calls setCreditText on this adapter. Requests use the
 * application's shared queue when the application provides one, and otherwise a new Volley queue.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.JsonObjectRequest;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.application.RequestQueueProvider;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.request.credit.FetchLocationCreditRequestHelper;
import com.meldelia.levelup.ui.request.credit.ResponseListener;
import com.meldelia.levelup.ui.util.OrdinalFormatter;

import java.util.HashMap;
import java.util.Locale;

/**
 * Adapter for rendering a list of locations.
 */
public final class LocationListAdapter extends ParcelableListAdapter<ProximateLocation> {

    private final Context context;
    private final RequestQueue requestQueue;
    /**
     * Maps each row listener to the last request built for it; here it is read only to decide
     * whether a cancel is needed.
     */
    private final HashMap<ResponseListener, JsonObjectRequest> requests =
            new HashMap<ResponseListener, JsonObjectRequest>();
    /**
     * Cache of credit by location id, shared with every listener this adapter creates.
     */
    private final HashMap<Long, MonetaryValue> creditValues = new HashMap<Long, MonetaryValue>();
    private final boolean showDetailedNames = false;

    /**
     * Instantiates a new LocationListAdapter.
     * 
     * @param context Context to initialize with.
     */
    public LocationListAdapter(final Context context) {
        this.context = context;

        Context appContext = context.getApplicationContext();

        // Falls back to a new queue for this adapter instance when the application does not
        // implement RequestQueueProvider.
        requestQueue = (appContext instanceof RequestQueueProvider)
                ? ((RequestQueueProvider) appContext).getRequestQueue() : DatabaseHelperUtils
                        .nonNull(Volley.newRequestQueue(context));
    }

    /**
     * Bind a {@link com.meldelia.levelup.core.model.Location} to its views.
     * 
     * @param item The current {@link com.meldelia.levelup.core.model.Location} .
     * @param view The view to bind to that location.
     */
    @Override
    protected void bindView(final View view, final ProximateLocation item) {
        if (item != null) {
            final Location itemLocation = item.location;
            final TextView nameView = (TextView) view.findViewById(android.R.id.text1);
            final TextView creditView =
                    (TextView) view.findViewById(IdResources.levelup_list_item_credit_text);

            // One listener lives per row view, not per location, because it is kept in the credit
            // view's tag and travels with the view when the view is recycled.
            ResponseListener listener =
                    (ResponseListener) creditView
                            .getTag(IdResources.levelup_list_item_claim_listener);

            // Only a view seen for the first time gets a new listener, built for its first item;
            // later items are assigned to it through listener.location below.
            if (listener == null) {
                listener = new LocationCreditListener(this, creditValues, item, creditView);

                creditView.setTag(IdResources.levelup_list_item_claim_listener, listener);
            }

            // Set merchant name (and optionally, location name) in title TextView
            final String merchantName = itemLocation.getMerchantName();
            if (showDetailedNames && !TextUtils.isEmpty(itemLocation.getName())) {
                nameView.setText(merchantName
                        + String.format(Locale.US, " (%s)", itemLocation.getName())); //$NON-NLS-1$
            } else {
                nameView.setText(merchantName);
            }

            // Any cached value, including a zero amount, skips the network and goes to the else
            // branch.
            final MonetaryValue creditValue = creditValues.get(item.location.getId());
            if (creditValue == null) {
                // Clears the credit text left over from the row's previous location while the
                // lookup is pending.
                setCreditText(creditView, null);
                DatabaseHelperUtils.nonNull(listener);

                if (requests.containsKey(listener)) {
                    // Volley cancels the requests whose tag equals this listener, which stops an
                    // earlier lookup by this row from answering for the wrong location.
                    requestQueue.cancelAll(listener);
                }
                // The shared listener is pointed at the current item before the request is built,
                // so the response is tied to this location.
                listener.location = item;

                FetchLocationCreditRequestHelper helper = new FetchLocationCreditRequestHelper();

                JsonObjectRequest request = helper.buildRequest(context, item, listener);

                requests.put(listener, request);

                requestQueue.add(request);
            } else {
                // Even on a cache hit, a lookup still pending for this row is cancelled, so a late
                // response cannot overwrite the cached text.
                requestQueue.cancelAll(creditView.getTag(IdResources.levelup_list_item_claim_listener));

                setCreditText(creditView, creditValue);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.levelup_list_item_location_all_locations;
    }

    /**
     * Sets the appropriate text within the list item's credit text view.
     * 
     * @param creditView The text view for displaying credit information.
     * @param credit The credit value to display, or <code>null</code> if there is no credit
     *        available.
     */
    protected void setCreditText(final TextView creditView, final MonetaryValue credit) {
        String creditText = null;

        // A null credit or a zero amount leaves the text null, which clears the view; for example,
        // an amount of 0 shows nothing rather than a zero credit.
        if ((null != credit) && (0 != credit.getAmount())) {
            creditText =
                    OrdinalFormatter.format(context,
                            LevelUpStringIds.levelup_location_full_details_available_credit_format,
                            credit);
        }

        creditView.setText(creditText);
    }
}
