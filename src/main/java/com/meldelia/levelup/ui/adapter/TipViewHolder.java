/*
 * RecyclerView row for the tip: a spinner of percentages with its own TipAdapter and
 * TipSelectionListener, plus a text view for the tip amount. bind selects the TipItem's percentage
 * and shows its amount, formatted with the parent adapter's context.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Binds a tip row.
 */
final class TipViewHolder extends RecyclerView.ViewHolder  implements ReviewRowBinder {

    /**
     * Parent adapter.
     */
    final ReviewOrderAdapter listener;

    private final TextView amountView;

    private final Spinner spinner;

    /**
     * Adapter for the tip spinner.
     */
    final TipAdapter tipAdapter;

    private final AdapterView.OnItemSelectedListener itemSelectedListener;

    @Override
    public final void bind(final ViewTypedItem item) {
        final TipItem tipItem = (TipItem) item;

        // The selection listener is off while the bound percentage is selected, so the change is
        // made with no listener attached.
        spinner.setOnItemSelectedListener(null);
        // getPosition compares Integer values: with choices 10, 15, 20, a tipPercent of 15 selects
        // position 1, and a percent not among them gives -1.
        spinner.setSelection(tipAdapter.getPosition(tipItem.tipPercent), false);
        spinner.setOnItemSelectedListener(itemSelectedListener);

        amountView.setText(tipItem.amount.getFormattedAmountWithCurrencySymbol(listener.context));
    }

    /**
     * @param fragment parent adapter
     * @param parent parent viewgroup
     */
    public TipViewHolder(final ReviewOrderAdapter fragment, final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutResources
                        .levelup_order_ahead_review_order_summary_tip, parent, false));
        listener = fragment;

        amountView = (TextView) ViewUtils.findView(itemView, IdResources
                        .levelup_order_ahead_review_order_summary_tip_amount);

        spinner = (Spinner) ViewUtils.findView(itemView, IdResources
                        .levelup_order_ahead_review_order_summary_tip_picker);

        tipAdapter = new TipAdapter(parent.getContext());

        spinner.setAdapter(tipAdapter);

        itemSelectedListener = new TipSelectionListener(this, fragment);
        // The listener is attached once here; bind only detaches and reattaches this same
        // instance.
        spinner.setOnItemSelectedListener(itemSelectedListener);
    }
}
