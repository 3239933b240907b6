/*
 * Part of the stand-in for the LevelUp API server (see ApiStandIn): the calls the app makes on its
 * own for the signed-in user's device. POST v15/gcm_devices registers the device's push token
 * ({"api_key", "gcm_device": {"registration_id", "device_identifier"}}); the device's record keeps
 * the latest token and counts the registrations. POST v15/beacon_checkins records that the device
 * came near a beacon ({"api_key", "device_identifier", "client": {...}, "beacon": {"major_id",
 * "minor_id"}}). Both need the user's access token (401 without) and a known API key, and
 * answer 422 with the errors for blank or invalid fields.
 */
package com.meldelia.levelup.apistandin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;

/**
 * Registers push tokens and records beacon check-ins.
 */
final class DevicesHandler {

    /**
     * The largest major or minor value of a beacon (they are unsigned 16-bit numbers).
     */
    private static final int MAX_BEACON_ID = 0xFFFF;

    private final ApiState state;

    DevicesHandler(final ApiState state) {
        this.state = state;
    }

    /**
     * POST v15/gcm_devices.
     */
    void registerGcmDevice(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord token = state.findToken(call.accessToken());
        if (null == token) {
            call.unauthorized();
            return;
        }
        final JsonObject body = call.body();
        if (!state.isApiKey(ApiCall.string(body, "api_key"))) {
            call.error(422, "app", "invalid", "The app's API key is not valid.");
            return;
        }
        final JsonObject device = ApiCall.object(body, "gcm_device");
        final String registrationId = ApiCall.string(device, "registration_id");
        final String deviceIdentifier = ApiCall.string(device, "device_identifier");
        if (null == registrationId || registrationId.trim().isEmpty()) {
            call.error(422, "gcm_device", "blank", "Registration id can't be blank.");
            return;
        }
        if (null == deviceIdentifier || deviceIdentifier.trim().isEmpty()) {
            call.error(422, "gcm_device", "blank", "Device identifier can't be blank.");
            return;
        }
        final ApiState.GcmDeviceRecord record =
                state.registerGcmDevice(token.userId, deviceIdentifier, registrationId);
        final JsonObject json = new JsonObject();
        json.addProperty("id", record.id);
        json.addProperty("registration_id", record.registrationId);
        json.addProperty("device_identifier", record.deviceIdentifier);
        json.addProperty("user_id", record.userId);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("gcm_device", json);
        call.respond(1 == record.registrations ? 201 : 200, wrapper);
    }

    /**
     * POST v15/beacon_checkins.
     */
    void checkInBeacon(final ApiCall call, final Matcher path) throws IOException {
        final ApiState.TokenRecord token = state.findToken(call.accessToken());
        if (null == token) {
            call.unauthorized();
            return;
        }
        final JsonObject body = call.body();
        if (!state.isApiKey(ApiCall.string(body, "api_key"))) {
            call.error(422, "app", "invalid", "The app's API key is not valid.");
            return;
        }
        final JsonObject beacon = ApiCall.object(body, "beacon");
        final Integer major = beaconId(call, ApiCall.string(beacon, "major_id"), "Major id");
        if (null == major) {
            return;
        }
        final Integer minor = beaconId(call, ApiCall.string(beacon, "minor_id"), "Minor id");
        if (null == minor) {
            return;
        }
        final ApiState.BeaconCheckinRecord record = state.addBeaconCheckin(token.userId,
                ApiCall.string(body, "device_identifier"), major, minor);
        final JsonObject json = new JsonObject();
        json.addProperty("id", record.id);
        json.addProperty("major_id", record.majorId);
        json.addProperty("minor_id", record.minorId);
        json.addProperty("user_id", record.userId);
        json.addProperty("created_at", record.createdAt);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("beacon_checkin", json);
        call.respond(201, wrapper);
    }

    /**
     * @param call the request, answered with 422 if the value is not a beacon id.
     * @param value the value sent.
     * @param name the field's name in the message.
     * @return the id, or null after answering 422.
     * @throws IOException if the answer cannot be written.
     */
    private static Integer beaconId(final ApiCall call, final String value, final String name)
            throws IOException {
        if (null == value || value.trim().isEmpty()) {
            call.error(422, "beacon", "blank", name + " can't be blank.");
            return null;
        }
        try {
            final int id = Integer.parseInt(value.trim());
            if (id >= 0 && id <= MAX_BEACON_ID) {
                return id;
            }
        } catch (final NumberFormatException e) {
            // Answered below.
        }
        call.error(422, "beacon", "invalid", name + " is not valid.");
        return null;
    }
}
