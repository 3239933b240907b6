/*
 * Turns the server's reply to an assimilation-campaign claim into a Claim, then shows the claimed
 * value in a long toast and closes the host activity. The request code in
 * AbstractSubmitRequestCallback calls parseResponse with the response first, and its return value
 * arrives as the result argument of onSuccess. The Parcel constructor and CREATOR let the callback
 * be rebuilt from a Parcel.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the response of claiming the assimilation campaign.
 */
public final class AssimilationActivity$AssimilationCampaignClaimingCallback extends AbstractSubmitRequestCallback {
    /**
     * {@link Parcelable.Creator} implementation.
     */
    public static final Parcelable.Creator<AssimilationActivity$AssimilationCampaignClaimingCallback> CREATOR = newCreator(AssimilationActivity$AssimilationCampaignClaimingCallback.class);

    /**
     * Default constructor.
     */
    public AssimilationActivity$AssimilationCampaignClaimingCallback() {
    }

    /**
     * Parcelable constructor.
     *
     * @param in The parcel in.
     */
    public AssimilationActivity$AssimilationCampaignClaimingCallback(final Parcel in) {
        // Restores only what the parent class wrote, because this class adds no fields of its own
        // to the parcel.
        super(in);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Parcelable parseResponse(
            @NonNull final Context context, @NonNull final LevelUpResponse response) throws JSONException {

        // The body is parsed as one JSON object, so a malformed or non-object body throws
        // JSONException out of this method instead of returning null.
        return new ClaimJsonFactory().from(new JSONObject(response.body));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onSuccess(@NonNull final FragmentActivity activity, @Nullable final Parcelable result) {
        final Claim claim = (Claim) result;

        // The result is nullable, so the toast is skipped when no claim came back, but the
        // activity is still finished.
        if (claim != null) {
            final String msg = activity.getString(
                    LevelUpStringIds.levelup_assimilation_success_message_format,
                    claim.getValue().getFormattedAmountWithCurrencySymbol(activity));

            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }

        activity.finish();
    }
}
