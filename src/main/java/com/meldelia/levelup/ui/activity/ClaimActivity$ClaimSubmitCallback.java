/*
 * Submits a scanned code as a claim and routes the user based on the outcome. parseResponse turns
 * the body into a Claim and deletes the matching scan rows. onSuccess sets RESULT_OK, opens the
 * claim-success screen with the Claim and finishes; onError opens the claim-failure screen with
 * the raw response and finishes. The scan is written after the parent's state in writeToParcel,
 * and the Parcel constructor reads it back in the same order.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.model.factory.json.ClaimJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ScanTable;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractClaimFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Submits a claim.
 */
@SuppressWarnings("serial")
public final class ClaimActivity$ClaimSubmitCallback extends AbstractSubmitRequestCallback {

    /**
     * {@link Parcelable.Creator} implementation.
     */
    public static final Parcelable.Creator<ClaimActivity$ClaimSubmitCallback> CREATOR =
            newCreator(ClaimActivity$ClaimSubmitCallback.class);
    /**
     * The scan.
     */
    @NonNull
    private final Scan scan;

    /**
     * Constructor.
     * 
     * @param initialScan the initial scan.
     */
    public ClaimActivity$ClaimSubmitCallback(@NonNull final Scan initialScan) {
        this.scan = initialScan;
    }

    /**
     * Parcelable constructor.
     * 
     * @param in the parcel.
     */
    public ClaimActivity$ClaimSubmitCallback(@NonNull final Parcel in) {
        super(in);
        // Must be read after super(in), in the same position writeToParcel writes it; otherwise
        // the parcel fields shift.
        this.scan = in.readParcelable(Scan.class.getClassLoader());
    }

    @Override
    public final void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(scan, flags);
    }

    @NonNull
    @Override
    protected final Parcelable parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws JSONException {

        // Parsing comes before the delete, so a body that fails to parse throws JSONException and
        // leaves the scan in the table.
        final JSONObject json = new JSONObject(response.body);
        // The delete matches every row whose data column equals the scan's data, so all stored
        // copies of the same code are removed, not just one row.
        final Claim claim = new ClaimJsonFactory().from(json);

        // Remove the claimed scan.
        context.getContentResolver().delete(ScanTable.getContentUri(context),
                String.format(Locale.US, "%s = ?", "data"),
                new String[] { scan.getData() });

        return claim;
    }

    @Override
    protected final void onSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        final Claim claim = (Claim) result;

        (new Object[1])[0] = claim;

        final AbstractClaimFragment fragment =
                (ClaimActivity$ClaimFragment) activity.getSupportFragmentManager().findFragmentByTag(
                        ClaimActivity$ClaimFragment.class.getName());

        // If no claim fragment is found under its tag, nothing happens: no result is set, no
        // screen opens and the activity stays open.
        if (null != fragment) {
            fragment.getActivity().setResult(Activity.RESULT_OK);

            final Intent intent =
                    ActivityIntents.createIntent(fragment.getActivity(),
                            LevelUpStringIds.levelup_activity_claim_success);

            // The claim travels as a Parcelable extra, and ClaimSuccessActivity finishes at once
            // if it cannot read the claim back.
            ClaimSuccessActivity.putClaim(intent, claim);

            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
    }

    @Override
    protected final void onError(@NonNull final FragmentActivity activity,
            @NonNull final LevelUpResponse response, final boolean useRawError) {
        // Unlike onSuccess, no result is set here, so the caller gets whatever result was set
        // earlier, which is RESULT_CANCELED by default.
        final Intent intent =
                ActivityIntents.createIntent(activity,
                        LevelUpStringIds.levelup_activity_claim_failure);

        ClaimFailureActivity.putResponse(intent, response);

        activity.startActivity(intent);
        activity.finish();
    }
}
