/*
 * Row holder that inflates the completed-order instructions layout and shows an InstructionsItem's
 * text in it; the text view is looked up once in the constructor and reused on each bind.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

final class InstructionsViewHolder extends RecyclerView.ViewHolder implements
        ViewHolderBinder {
    @NonNull
    private final TextView instructionsText;

    @NonNull
    final OrderAheadAdapter owner;

    @Override
    public final void bind(@NonNull final ListItem item) {
        // The cast assumes only InstructionsItem entries are bound to this holder; any other
        // ListItem type throws ClassCastException.
        final InstructionsItem instructionsItem = (InstructionsItem) item;
        this.instructionsText.setText(instructionsItem.text);
    }

    public InstructionsViewHolder(@NonNull final OrderAheadAdapter owner,
            @NonNull final ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent still supplies layout params.
        super(LayoutInflater
                .from(parent.getContext())
                .inflate(LayoutResources.levelup_order_ahead_completed_order_instructions, parent, false));
        this.owner = owner;
        this.instructionsText = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_instructions_text);
    }
}
