/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the user's delivery addresses.
 * POST v15/user_addresses takes {"user_address": {"address_type", "extended_address", "locality",
 * "postal_code", "region", "street_address"}} and answers 201 with the address, its id and the
 * position of the café whose postal code it shares (0, 0 when none); a blank required field is
 * 422. GET v15/user_addresses lists the user's addresses as [{"user_address": {...}}] and GET
 * v15/user_addresses/<id> answers one. GET v15/user_addresses/<id>/delivery_location answers
 * {"location": {...}} of the café with a delivery menu in the address's postal code, or 404 when
 * none delivers there. Another user's address is 404; a missing or bad token 401.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Keeps the users' delivery addresses and finds the café that delivers to each.
 */
public final class UserAddressesHandler {

    /**
     * A user's address.
     */
    public static final class AddressRecord {
        public final long id;
        public final long userId;
        public final String addressType;
        public final String streetAddress;
        public final String extendedAddress;
        public final String locality;
        public final String region;
        public final String postalCode;

        AddressRecord(final long id, final long userId, final JsonObject fields) {
            this.id = id;
            this.userId = userId;
            addressType = ApiCall.string(fields, "address_type");
            streetAddress = ApiCall.string(fields, "street_address");
            extendedAddress = ApiCall.string(fields, "extended_address");
            locality = ApiCall.string(fields, "locality");
            region = ApiCall.string(fields, "region");
            postalCode = ApiCall.string(fields, "postal_code");
        }
    }

    private static final String[] REQUIRED = { "address_type", "street_address", "locality",
            "region", "postal_code" };

    private final ApiState state;

    UserAddressesHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * @param state the records.
     * @param address an address.
     * @return the location with a delivery menu in the address's postal code, or null.
     */
    static ApiState.LocationRecord findDeliveryLocation(final ApiState state,
            final AddressRecord address) {
        for (final ApiState.LocationRecord location : state.getLocations()) {
            if (null != location.deliveryMenuUrl
                    && address.postalCode.equals(location.postalCode)) {
                return location;
            }
        }
        return null;
    }

    /**
     * POST v15/user_addresses.
     */
    void create(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final JsonObject fields = ApiCall.object(call.body(), "user_address");
        final JsonArray errors = new JsonArray();
        for (final String field : REQUIRED) {
            final String value = ApiCall.string(fields, field);
            if (null == value || value.trim().isEmpty()) {
                errors.add(ApiCall.errorObject("user_address", field, field + " can't be blank."));
            }
        }
        if (errors.size() > 0) {
            call.respond(422, errors);
            return;
        }
        final JsonObject json;
        synchronized (state) {
            final AddressRecord address =
                    new AddressRecord(state.orderAhead.nextAddressId++, user.id, fields);
            state.orderAhead.addresses.put(address.id, address);
            json = toJson(address);
        }
        call.respond(201, json);
    }

    /**
     * GET v15/user_addresses.
     */
    void list(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return;
        }
        final JsonArray json = new JsonArray();
        synchronized (state) {
            for (final AddressRecord address : state.orderAhead.addresses.values()) {
                if (address.userId == user.id) {
                    json.add(toJson(address));
                }
            }
        }
        call.respond(200, json);
    }

    /**
     * GET v15/user_addresses/(id).
     */
    void show(final ApiCall call, final Matcher path) throws IOException {
        final AddressRecord address = findUsersAddress(call, path.group(1));
        if (null != address) {
            synchronized (state) {
                call.respond(200, toJson(address));
            }
        }
    }

    /**
     * GET v15/user_addresses/(id)/delivery_location.
     */
    void showDeliveryLocation(final ApiCall call, final Matcher path) throws IOException {
        final AddressRecord address = findUsersAddress(call, path.group(1));
        if (null == address) {
            return;
        }
        final JsonObject json;
        synchronized (state) {
            final ApiState.LocationRecord location = findDeliveryLocation(state, address);
            json = null == location ? null : LocationsHandler.toJson(location);
        }
        if (null == json) {
            call.error(404, "location", "not_found", "No location delivers to this address.");
        } else {
            call.respond(200, json);
        }
    }

    private JsonObject toJson(final AddressRecord address) {
        final ApiState.LocationRecord location = findDeliveryLocation(state, address);
        final JsonObject json = new JsonObject();
        json.addProperty("address_type", address.addressType);
        json.addProperty("extended_address", address.extendedAddress);
        json.addProperty("id", address.id);
        json.addProperty("latitude", null == location ? 0 : location.latitude);
        json.addProperty("locality", address.locality);
        json.addProperty("longitude", null == location ? 0 : location.longitude);
        json.addProperty("postal_code", address.postalCode);
        json.addProperty("region", address.region);
        json.addProperty("street_address", address.streetAddress);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("user_address", json);
        return wrapper;
    }

    /**
     * @return the address if it is the access token's user's, or null after answering 401 or 404.
     */
    private AddressRecord findUsersAddress(final ApiCall call, final String id)
            throws IOException {
        final ApiState.UserRecord user = state.authenticate(call);
        if (null == user) {
            return null;
        }
        final AddressRecord address;
        synchronized (state) {
            address = state.orderAhead.addresses.get(Long.parseLong(id));
        }
        if (null == address || address.userId != user.id) {
            call.error(404, "user_address", "not_found", "Address not found.");
            return null;
        }
        return address;
    }
}
