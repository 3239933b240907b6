package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.callback.AbstractTransactionHistoryRefreshCallback;

/**
 * See {@link AbstractTransactionHistoryRefreshCallback} for details.
 */
public final class TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl extends
        AbstractTransactionHistoryRefreshCallback {

    /**
     * Required by Parcelable so the callback can be rebuilt from a parcel when its worker is
     * restored.
     */
    public static final Parcelable.Creator<TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl> CREATOR =
            createCreator(TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl.class);

    /**
     * Called to instantiate this class from a {@link Parcel}.
     * 
     * @param source the {@link Parcel} to read from.
     */
    public TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl(final Parcel source) {
        super(source);
    }

    /**
     * Class constructor.
     * 
     * @param request the paged request to make.
     * @param name name of the class to send data back to.
     * @param haveRefreshed whether or not the refresh has already occurred.
     */
    public TransactionHistoryActivity$TransactionHistoryRefreshCallbackImpl(
            final AbstractRequest request, final String name, final boolean haveRefreshed) {
        // haveRefreshed is fixed when the callback is built, so each page load carries the flag as
        // it stood when that page was requested.
        super(request, name, haveRefreshed);
    }

    /**
     * Records on the activity that a refresh has happened, so later page loads and saved state
     * carry true.
     */
    @Override
    protected void onRefreshed(final FragmentActivity activity) {
        ((TransactionHistoryActivity) activity).haveRefreshed.set(true);
    }
}
