/*
 * RecyclerView row with the special instructions text field. The constructor inflates the row and
 * connects the field to three helpers that all report to the parent adapter's listener: a text
 * watcher for edits, a done action and a back-press listener. bind applies a
 * SpecialInstructionsItem's length limit and text.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.text.TextWatcherAdapter;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.EditTextWithBackListener;

/**
 * Special instructions ViewHolder.
 */
final class SpecialInstructionsViewHolder extends RecyclerView.ViewHolder implements ReviewRowBinder {

    /**
     * Parent {@link com.meldelia.levelup.ui.adapter.ReviewOrderAdapter}.
     */
    final ReviewOrderAdapter listener;

    private final EditTextWithBackListener instructionsText;

    private final TextWatcherAdapter textWatcher;

    @Override
    public final void bind(final ViewTypedItem item) {
        final SpecialInstructionsItem specialInstructionsItem = (SpecialInstructionsItem) item;

        // The watcher is removed before the text is replaced and added again afterwards, so
        // setting the bound text is not reported as an edit.
        instructionsText.removeTextChangedListener(textWatcher);
        // setFilters replaces any earlier filters, so each bind leaves exactly one length limit,
        // the item's maxLength, and it is set before the text.
        instructionsText.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(specialInstructionsItem.maxLength)
        });
        instructionsText.setText(specialInstructionsItem.text);
        instructionsText.addTextChangedListener(textWatcher);
    }

    /**
     * @param specialInstructionListener the adapter whose listener receives callback events.
     * @param parent parent
     */
    public SpecialInstructionsViewHolder(final ReviewOrderAdapter specialInstructionListener,
            final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(LayoutResources
                .levelup_order_ahead_review_order_special_instructions, parent, false));

        listener = specialInstructionListener;

        instructionsText = (EditTextWithBackListener) ViewUtils.findView(itemView,
                        IdResources.levelup_order_ahead_review_order_special_instructions_text);

        textWatcher = new SpecialInstructionsTextWatcher(this, specialInstructionListener);

        // Both the done action and a back press end in onLocationClicked on the listener.
        FormErrors.setOnDoneAction(instructionsText,
                        new SpecialInstructionsFocusRunnable(this, specialInstructionListener));

        instructionsText.setOnBackPressedListener(new SpecialInstructionsBackListener(this,
                        specialInstructionListener));
    }
}
