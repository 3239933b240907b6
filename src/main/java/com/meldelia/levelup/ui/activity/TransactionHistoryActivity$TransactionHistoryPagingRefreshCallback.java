package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.callback.LevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;

/**
 * This class wraps our refresh callback to save a reference to this callback in our containing
 * activity.
 */
public final class TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback extends
        PagingLevelUpWorkerWrapperCallback {

    /**
     * Required by Parcelable so the activity can restore this callback from its saved state.
     */
    public static final Parcelable.Creator<TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback> CREATOR =
            createCreator(TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback.class);

    /**
     * Called to instantiate this class from a {@link Parcel}.
     * 
     * @param source the {@link Parcel} to read from.
     */
    public TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback(final Parcel source) {
        super(source);
    }

    /**
     * The wrapper puts itself back into the activity on every result, so after a restore the
     * activity points at the live instance that holds the latest next-page URI.
     */
    @Override
    public void onResult(final FragmentActivity activity, final LevelUpResponse response,
            final Parcelable modelObject, final boolean success) {

        // The cast assumes the worker parsed an OrdersList. A null model object passes the cast
        // unchanged.
        final OrdersList list = (OrdersList) modelObject;
        super.onResult(activity, response, list, success);
        ((TransactionHistoryActivity) activity).mCallback = this;
    }

    /**
     * Runs after the wrapped callback completes, then notifies the history fragment if one is
     * attached; it is found by its class name tag.
     */
    @Override
    public void onComplete(final FragmentActivity activity) {
        super.onComplete(activity);
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final Fragment fragment =
                fragmentManager.findFragmentByTag(TransactionHistoryActivity$LevelUpTransactionHistoryFragment.class
                        .getName());
        // If the fragment has not been added yet, this step is skipped.
        if (null != fragment) {
            ((TransactionHistoryActivity$LevelUpTransactionHistoryFragment) fragment).setContentShown(true);
        }
    }

    /**
     * Constructor that wraps an existing worker callback.
     * 
     * @param callback the callback to wrap.
     */
    public TransactionHistoryActivity$TransactionHistoryPagingRefreshCallback(
            final LevelUpWorkerCallback callback) {
        // The wrapped callback does the refresh bookkeeping, and this wrapper adds paging and the
        // activity back-reference.
        super(callback);
    }
}
