/*
 * Handles the result of the carrier-info prompt for a billing fragment. On failure it shows the
 * fragment's error dialog. On submit it builds a PUT request that updates the fragment's carrier
 * account with the entered carrier and mobile device number, and stores it in the fragment's
 * putRequest field without sending it here. It then posts a CarrierAccountUnlockRunnable to the UI
 * thread and moves the fragment's stage to PUT_CARRIER_ACCOUNT.
 */
package com.meldelia.levelup.ui.fragment;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.CarrierAccountRequestFactory;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.billing.carrier.CarrierInfoCallback;

final class CarrierAccountUpdateTask extends CarrierInfoCallback {

    final AbstractAddSprintBillingFragment fragment;

    CarrierAccountUpdateTask(final AbstractAddSprintBillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void onFailure() {
        fragment.showErrorDialog();
    }

    @Override
    protected final void onSubmit(final String carrier,
            final String mobileDeviceNumber) {
        final AbstractRequestFactory factory = new CarrierAccountRequestFactory(fragment.getActivity(),
                new AccessTokenCacheRetriever());
        // The fragment's account id becomes the last path segment; for example, id 42 gives
        // carrier_accounts/42.
        final long carrierAccountId = fragment.carrierAccountId;

        // The fields are nested under a carrier_account key, giving {"carrier_account":
        // {"carrier": ..., "mobile_device_number": ...}}.
        final JsonObject carrierAccount = new JsonObject();
        carrierAccount.addProperty("carrier", carrier);
        carrierAccount.addProperty("mobile_device_number", mobileDeviceNumber);
        final JsonObject wrapper = new JsonObject();
        wrapper.add("carrier_account", carrierAccount);
        final JsonElementRequestBody body = new JsonElementRequestBody(wrapper);

        fragment.putRequest = new LevelUpRequest(factory.context, HttpMethod.PUT, "v15",
                DatabaseHelperUtils.format("%s/%d", "carrier_accounts", Long.valueOf(carrierAccountId)), null,
                body, factory.accessTokenRetriever);

        // runOnUiThread runs the runnable at once when called on the UI thread and posts it
        // otherwise, so the runnable may run before the stage assignment below.
        fragment.getActivity().runOnUiThread(new CarrierAccountUnlockRunnable(this));
        fragment.stage = CarrierAccountRequestType.PUT_CARRIER_ACCOUNT;
    }
}
