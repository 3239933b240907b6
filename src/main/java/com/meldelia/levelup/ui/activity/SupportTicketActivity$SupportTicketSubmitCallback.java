package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

/**
 * Finish the activity after a successful ticket submission and show a toast.
 */
public final class SupportTicketActivity$SupportTicketSubmitCallback extends
        AbstractSubmitRequestCallback<Parcelable> {

    /**
     * Required by Parcelable so the callback can be rebuilt from a parcel when its worker is
     * restored.
     */
    public static final Parcelable.Creator<SupportTicketActivity$SupportTicketSubmitCallback> CREATOR =
            createCreator(SupportTicketActivity$SupportTicketSubmitCallback.class);

    /**
     * Called to instantiate this class from a {@link Parcel}.
     * 
     * @param source the parcel to read from.
     */
    public SupportTicketActivity$SupportTicketSubmitCallback(final Parcel source) {
        // Reads back whatever state the base submit callback wrote into the parcel.
        super(source);
    }

    /**
     * Creates a new callback.
     */
    public SupportTicketActivity$SupportTicketSubmitCallback() {
        super();
    }

    @Override
    protected void onSubmitSuccess(final FragmentActivity activity, final Parcelable modelObject) {
        // The application context is not used for the toast, because the shown text must come from
        // the activity's own resources.
        Toast.makeText(
                activity,
                activity.getString(LevelUpStringIds.levelup_support_success_toast),
                Toast.LENGTH_LONG).show();
        // The toast is shown before finishing, and Toast.LENGTH_LONG keeps it visible after the
        // activity goes away.
        activity.finish();
    }
}
