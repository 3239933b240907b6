package com.meldelia.levelup.ui.billing.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer of a carrier's EV URL, where the carrier names the account of the phone that
 * asked ({@code {"carrier": ..., "mobile_device_number": ...}}): both given, they go to
 * {@link #onSubmit(String, String)}; an answer without them goes to {@link #onFailure()}.
 */
public abstract class CarrierInfoCallback implements Response.Listener<String> {

    /**
     * Reads the carrier's answer.
     *
     * @param response the body of the EV URL.
     */
    @Override
    public final void onResponse(@Nullable final String response) {
        // Both values stay null unless a JSON object is parsed, so a null body and malformed JSON
        // take the same failure path.
        String carrier = null;
        String mobileDeviceNumber = null;

        if (null != response) {
            try {
                final JSONObject info = new JSONObject(response);
                carrier = info.optString("carrier", null);
                mobileDeviceNumber = info.optString("mobile_device_number", null);
            } catch (final JSONException e) {
                // Not the carrier's answer: a failure, below.
            }
        }

        // isEmpty treats null and "" alike, so a field that is missing or blank on either side
        // means failure. onSubmit only ever receives two non-empty strings.
        if (TextUtils.isEmpty(carrier) || TextUtils.isEmpty(mobileDeviceNumber)) {
            onFailure();
        } else {
            onSubmit(carrier, mobileDeviceNumber);
        }
    }

    /**
     * Called when the carrier did not name the phone's account.
     */
    protected abstract void onFailure();

    /**
     * Called with the account the carrier named.
     *
     * @param carrier the carrier.
     * @param mobileDeviceNumber the phone's number.
     */
    protected abstract void onSubmit(@NonNull String carrier, @NonNull String mobileDeviceNumber);
}
