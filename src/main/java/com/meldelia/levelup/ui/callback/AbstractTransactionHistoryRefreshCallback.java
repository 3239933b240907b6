package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.OrdersList;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderTable;

/**
 * Refreshes a page of the user's transaction history ({@code [{"order": {...}}, ...]}): the
 * orders are saved in the orders table ({@link OrderTable}), one row per order uuid. The first
 * page of a refresh (the callback was made before the screen had refreshed) replaces the stored
 * history, and {@link #onRefreshed} is then called; the following pages add to it.
 */
public abstract class AbstractTransactionHistoryRefreshCallback
        extends AbstractRetryingRefreshCallback<OrdersList> {

    /**
     * Whether the screen had already refreshed the history when the callback was made.
     */
    private final boolean haveRefreshed;

    /**
     * @param request the request of a page of the history.
     * @param tag the tag of the worker fragment that runs the request.
     * @param haveRefreshed whether the screen has already refreshed the history.
     */
    protected AbstractTransactionHistoryRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag, final boolean haveRefreshed) {
        super(request, tag);
        this.haveRefreshed = haveRefreshed;
    }

    /**
     * @param in the parcel to read.
     */
    protected AbstractTransactionHistoryRefreshCallback(@NonNull final Parcel in) {
        super(in);
        // This is read after the superclass's state, in the order writeToParcel wrote it. Any
        // nonzero byte means true.
        haveRefreshed = 0 != in.readByte();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // This must stay after the superclass's write and be the only byte this class adds, or the
        // (Parcel) constructor reads the wrong field.
        dest.writeByte((byte) (haveRefreshed ? 1 : 0));
    }

    /**
     * An empty body gives an empty page.
     */
    @NonNull
    @Override
    protected final OrdersList parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // An empty body, such as one with no content, is still a first page when haveRefreshed is
        // false, so it clears the stored history.
        final OrdersList orders = TextUtils.isEmpty(response.body) ? new OrdersList()
                : new OrdersList(new OrderJsonFactory().fromList(response.body));
        final Uri uri = OrderTable.getContentUri(context);

        // The delete runs before the upserts so this page's orders survive it. Later pages never
        // delete, so rows only accumulate.
        if (!haveRefreshed) {
            // The first page of a refresh replaces the stored history.
            context.getContentResolver().delete(uri, null, null);
        }

        // Keyed on uuid, so a page saved twice, for instance after a retry, still leaves one row
        // per order.
        for (final Order order : orders) {
            ContentValuesUtils.upsert(context, uri, OrderTable.toContentValues(order), "uuid");
        }

        return orders;
    }

    /**
     * Calls {@link #onRefreshed(FragmentActivity)} after the first page of a refresh.
     */
    @Override
    protected final void onResult(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        // Later pages deliver nothing to the screen. Their rows reach it only through the orders
        // table.
        if (!haveRefreshed) {
            onRefreshed(activity);
        }
    }

    /**
     * Called on the main thread once the first page of a refresh has replaced the stored
     * history.
     *
     * @param activity the activity.
     */
    protected abstract void onRefreshed(@NonNull FragmentActivity activity);
}
