/*
 * Spinner adapter of tip percentages, read from an integer array resource when the adapter is
 * created. Every row shows its percentage through a format string. Drop-down rows are built the
 * same way and then given padding from two dimension resources.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldelia.levelup.ui.DimenRes;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter for the tip percentage choices spinner.
 */
public final class TipAdapter extends ArrayAdapter<Integer> {

    /**
     * @param context context
     */
    public TipAdapter(final Context context) {
        super(context, LayoutResources.levelup_order_ahead_review_order_tip_choice_option);
        // The choices are fixed at construction; an empty array leaves the spinner with no rows.
        addAll(getTipPercentages());
    }

    @Override
    public final View getDropDownView(final int position, final View convertView,
            final ViewGroup parent) {
        // Builds the row as getView does, then pads it: horizontal padding on both sides and
        // vertical padding on top and bottom.
        final View view = getView(position, convertView, parent);

        final Resources resources = parent.getResources();
        final int verticalPadding = resources
                .getDimensionPixelSize(DimenRes.levelup_order_ahead_tip_option_padding_vertical);
        final int horizontalPadding = resources
                .getDimensionPixelSize(DimenRes.levelup_order_ahead_tip_option_padding_side);

        // setPadding replaces the layout's own padding on the returned view.
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        return view;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(LayoutResources
                            .levelup_order_ahead_review_order_tip_choice_option, parent, false);
        }

        final Integer percentage = getItem(position);
        final TextView textView = ViewUtils.findView(view,
                        IdResources.levelup_order_ahead_review_order_tip_choice_option_text);
        final Resources resources = textView.getResources();
        // Example: position 1 of an array 10, 15, 20 holds 15, which becomes the argument of the
        // percent format string.
        textView.setText(resources.getString(LevelUpStringIds
                        .levelup_order_ahead_review_order_tip_percent_format, percentage));

        return view;
    }

    /**
     * Read the tip percentages from resources.
     */
    private Collection<Integer> getTipPercentages() {
        final int[] percentages = getContext().getResources().getIntArray(UiResourceIds
                        .levelup_tip_percentages);
        // Each int is boxed into an Integer so ArrayAdapter can hold it and getPosition can later
        // find it by value.
        final Collection<Integer> percents = new ArrayList<Integer>(percentages.length);
        for (final int percentage : percentages) {
            percents.add(percentage);
        }
        return percents;
    }
}
