/*
 * Collects a delivery address in a form and, once the required fields pass validation, posts it to
 * the "user_addresses" endpoint. submitAddress builds a JSON body of the form {"user_address":
 * {...}} from the trimmed field values and hands the POST to a LevelUpWorkerFragment. The
 * UserAddressSubmitCallback stores the reply and calls onDeliveryAddressAdded on the fragment it
 * finds under this class's name, so the host must add the fragment with that tag. onViewCreated
 * gives the continue button a DeliveryAddressClickListener holding this fragment and raises the
 * keyboard on the street address field.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.UserAddressRequestFactory;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.FieldValidator;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Locale;

/**
 * A fragment that implements a simple form for collecting a full postal address. Use the hooks
 * in {@link AbstractAddDeliveryAddressFragment} to get notified on success.
 */
public abstract class AbstractAddDeliveryAddressFragment extends Fragment {

    /**
     * These are the fields submitAddress validates. The extended address is not in the list, so it
     * is sent even when empty.
     */
    static final int[] ADDRESS_FIELD_IDS = new int[] { IdResources.levelup_delivery_address_postal_code,
            IdResources.levelup_delivery_address_region, IdResources.levelup_delivery_address_locality,
            IdResources.levelup_delivery_address_street_address };

    /**
     * Validates the required fields and, if they are all valid, submits the address.
     */
    void submitAddress() {
        // Starts true and can only be set to false, so any single failing field blocks the submit.
        boolean valid = true;

        // Every field is validated, not only the ones up to the first invalid one.
        for (final int fieldId : ADDRESS_FIELD_IDS) {
            // The cast assumes each id names an EditText in the inflated layout. getView() must be
            // non-null, so this runs only while the view exists.
            if (!FieldValidator.validate((EditText) ViewUtils.findView(getView(),  fieldId))) {
                valid = false;
            }
        }

        // When any field is invalid nothing is sent, and the keyboard stays up.
        if (valid) {
            final android.support.v4.app.FragmentManager fragmentManager = getFragmentManager();
            // Each value is trimmed, so "  12 Main St " is sent as "12 Main St".
            final String streetAddress = ((EditText) ViewUtils.findView(getView(), 
                    IdResources.levelup_delivery_address_street_address)).getText().toString().trim();
            final String extendedAddress = ((EditText) ViewUtils.findView(getView(), 
                    IdResources.levelup_delivery_address_extended_address)).getText().toString().trim();
            final String locality = ((EditText) ViewUtils.findView(getView(), 
                    IdResources.levelup_delivery_address_locality)).getText().toString().trim();
            final String postalCode = ((EditText) ViewUtils.findView(getView(), 
                    IdResources.levelup_delivery_address_postal_code)).getText().toString().trim();
            final String region = ((EditText) ViewUtils.findView(getView(), 
                    IdResources.levelup_delivery_address_region)).getText().toString().trim();
            // The factory supplies the context and the access token retriever that the
            // LevelUpRequest below needs.
            final RequestConfig requestConfig = new UserAddressRequestFactory(getActivity(), 
                    new AccessTokenCacheRetriever());
            final UserAddress.AddressType type = UserAddress.AddressType.DELIVERY;
            final com.google.gson.JsonObject address = new com.google.gson.JsonObject();
            // name() gives "DELIVERY". Lowercasing with Locale.US yields "delivery" on every
            // device, whatever its default locale.
            address.addProperty("address_type", type.name().toLowerCase(Locale.US));
            address.addProperty("extended_address", extendedAddress);
            address.addProperty("locality", locality);
            address.addProperty("postal_code", postalCode);
            address.addProperty("region", region);
            address.addProperty("street_address", streetAddress);
            // The address object is nested under "user_address" in the body.
            final com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            body.add("user_address", address);
            // The POST goes to API version "v15". Its reply is parsed and stored by
            // UserAddressSubmitCallback, not by this fragment.
            LevelUpWorkerFragment.addIfAbsent(fragmentManager,
                    new LevelUpRequest(requestConfig.context, HttpMethod.POST, "v15", "user_addresses", null,
                            new JsonElementRequestBody(body), requestConfig.accessTokenRetriever),
                    new UserAddressSubmitCallback());
            // The keyboard is hidden only after the request has been handed off.
            FormErrors.hideKeyboard(getView());
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Passes false for attachToRoot because the fragment manager attaches the returned view
        // itself.
        return inflater.inflate(LayoutResources.levelup_fragment_delivery_address_add, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The street address field is the first one focused, and the keyboard is opened for it.
        FormErrors.showKeyboard(ViewUtils.findView(view, IdResources.levelup_delivery_address_street_address));
        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(new DeliveryAddressClickListener(this));
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here rather than in onCreateView because it needs the attached
        // activity.
        getActivity().setTitle(LevelUpStringIds.levelup_title_delivery_address_add);
    }

    /**
     * Callback method invoked when the delivery address was successfully added.
     *
     * @param address the delivery address that was successfully added. The {@link UserAddressTable}
     *        will already have been updated if this is invoked.
     */
    public abstract void onDeliveryAddressAdded(UserAddress address);
}
