/*
 * Side effect run on each completed-order result. A successful result becomes a recently completed
 * order record, which is upserted into its content provider table and keyed by the table's id
 * column.
 */
package com.meldelia.levelup.usecase.orderahead;

import android.content.ContentValues;
import android.net.Uri;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.RecentlyCompletedOrderTable;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.request.ApiResult;

final class RecentOrderSaver implements rx.functions.Action1 {

    final OrderCompletionUseCase outer;

    RecentOrderSaver(OrderCompletionUseCase useCase) {
        outer = useCase;
    }

    @Override
    public final void call(Object param) {
        final ApiResult<CompletedOrder> result = (ApiResult) param;

        // Null and failed results are skipped, so only successful completions are stored. The
        // upstream filter already limits this step to non-PROCESSING results.
        if (result != null && result.response.isSuccessful()) {
            final CompletedOrder completedOrder = result.value;

            // readyTimeMillis stores -1 when the order has no ready time. It throws when a ready
            // time cannot be parsed, and that failure ends the stream.
            final RecentlyCompletedOrder order =
                    new RecentlyCompletedOrder(completedOrder.getOrderNumber(),
                            outer.order.getOrderCompletionUrl(),
                            OrderCompletionUseCase.readyTimeMillis(completedOrder));

            final LevelUpApiClient component = outer.component;
            final Uri uri = RecentlyCompletedOrderTable.getContentUri(component.context);
            final ContentValues values = RecentlyCompletedOrderTable.toContentValues(order);
            ContentValuesUtils.upsert(component.context, uri, values,
                    RecentlyCompletedOrderTable.getIdColumn());
        }
    }
}
