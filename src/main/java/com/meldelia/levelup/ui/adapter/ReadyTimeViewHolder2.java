/*
 * RecyclerView row holding a spinner of ready times. The constructor inflates the row and gives
 * the spinner its own ReadyTimeAdapter and ReadyTimeSelectionListener. bind rebuilds the adapter's
 * dates from a ReadyTimeItem's current time and then selects the item's chosen time; later choices
 * flow back through the listener.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Binds rows for specifying "ready at" time.
 */
final class ReadyTimeViewHolder2 extends RecyclerView.ViewHolder implements ReviewRowBinder {

    /**
     * Parent adapter.
     */
    final ReviewOrderAdapter listener;

    /**
     * Adapter for the spinner.
     */
    final ReadyTimeAdapter adapter;

    private final Spinner spinner;

    private final AdapterView.OnItemSelectedListener itemSelectedListener;

    @Override
    public final void bind(final ViewTypedItem item) {
        final ReadyTimeItem readyTimeItem = (ReadyTimeItem) item;

        // The listener is removed before the entries and selection change and is set again at the
        // end, so none of these changes are made while it is attached.
        spinner.setOnItemSelectedListener(null);

        // Offer "now" first, then quarter-hour slots up to the configured maximum of hours.
        final ReadyTimeAdapter timeAdapter = adapter;
        final Date now = readyTimeItem.now;
        timeAdapter.clear();
        final Context context = timeAdapter.getContext();
        final List<Date> times = new ArrayList<Date>();
        final Calendar start = Calendar.getInstance();
        start.setTime(now);
        // Trace with now at 10:07:42 and a limit of 2 hours: seconds are dropped (10:07), 15
        // minutes are added (10:22), and the remainder 22 % 15 = 7 is subtracted, giving 10:15,
        // the first quarter-hour mark after now's minute; end becomes 12:15.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.MINUTE, 15);
        final int remainder = start.get(Calendar.MINUTE) % 15;
        start.set(Calendar.MINUTE, start.get(Calendar.MINUTE) - remainder);
        final Calendar end = Calendar.getInstance();
        end.setTime(start.getTime());
        end.add(Calendar.HOUR, context.getResources()
                .getInteger(IntegerRes.levelup_order_ahead_ready_time_max_hours));
        // Row 0 is a copy of now, used as the ASAP choice; the loop then adds 10:15 through 12:00,
        // since 12:15 is not before end.
        times.add(new Date(now.getTime()));
        while (start.before(end)) {
            times.add(start.getTime());
            start.add(Calendar.MINUTE, 15);
        }
        timeAdapter.addAll(times);

        // getPosition matches by Date equality, so selectedTime is found only if it equals one of
        // the generated dates; otherwise it returns -1.
        spinner.setSelection(adapter.getPosition(readyTimeItem.selectedTime), false);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }

    /**
     * @param readyTimeSelectionListener listener.
     * @param parent parent viewgroup
     */
    public ReadyTimeViewHolder2(final ReviewOrderAdapter readyTimeSelectionListener, final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutResources
                .levelup_order_ahead_review_order_ready_time_picker, parent, false));
        listener = readyTimeSelectionListener;

        adapter = new ReadyTimeAdapter(parent.getContext());

        spinner = (Spinner) ViewUtils.findView(itemView, IdResources
                        .levelup_order_ahead_review_order_ready_time_picker_spinner);
        itemSelectedListener = new ReadyTimeSelectionListener(this, readyTimeSelectionListener);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }
}
