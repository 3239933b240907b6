/*
 * Spinner adapter of Date choices for the ready time. Each row, in the closed spinner and in its
 * drop-down alike, shows the time formatted by TimeFormatter. The row at position 0 is marked as
 * "as soon as possible" by wrapping that time in a format string. isAsap is shared with the
 * selection listener so both treat position 0 the same way.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.TimeFormatter;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Date;

/**
 * Adapter for the ready time choices spinner.
 */
public final class ReadyTimeAdapter extends ArrayAdapter<Date> {

    private static final int OPTION_LAYOUT = LayoutResources
            .levelup_order_ahead_review_order_ready_time_picker_option;

    private static final int OPTION_TEXT_ID = IdResources
                    .levelup_order_ahead_review_order_ready_time_picker_option_text;

    /**
     * @param context context
     */
    public ReadyTimeAdapter(final Context context) {
        super(context, LayoutResources.levelup_order_ahead_review_order_tip_choice_option);
    }

    @Override
    public final View getDropDownView(final int position, final View convertView,
            final ViewGroup parent) {
        // The drop-down reuses getView, so open and closed rows look the same.
        return getView(position, convertView, parent);
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        // Reuses the recycled row; otherwise inflates the option layout against the parent without
        // attaching it.
        if (convertView != null) {
            view = convertView;
        } else {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(OPTION_LAYOUT, parent, false);
        }

        final Date date = getItem(position);
        final boolean isAsap = isAsap(position);
        final Context context = view.getContext();
        // Example: with the list built by ReadyTimeViewHolder2, position 0 holds the current time
        // and shows it inside the ASAP wrapper string, while position 3 shows its plain formatted
        // time.
        final String formattedDate = isAsap ? context.getString(LevelUpStringIds
                .levelup_order_ahead_review_order_ready_time_asap_wrapper, TimeFormatter
                .format(context, date)) : TimeFormatter.format(context, date);
        ((TextView) ViewUtils.findView(view, OPTION_TEXT_ID))
            .setText(formattedDate);
        return view;
    }

    /**
     * @param position row in the spinner
     * @return {@code true} if it's the first row, {@code false} otherwise.
     */
    public static boolean isAsap(final int position) {
        return position == 0;
    }
}
