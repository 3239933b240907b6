package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.orderahead.item.SpecialInstructionsItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * View holder to display special instructions.
 */
public final class SpecialInstructionsViewHolder extends OrderAheadViewHolder {

    @NonNull
    private final EditText mEditText;

    @NonNull
    final FavoriteOrderStore mListener;

    private SpecialInstructionsTextWatcher mTextWatcher;

    /**
     * Constructor
     *  @param parent {@link ViewGroup} of contained view
     * @param listener The save listener interface.
     */
    public SpecialInstructionsViewHolder(@NonNull final ViewGroup parent,
                                         @NonNull final FavoriteOrderStore listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_special_instructions, parent, false));
        this.mListener = listener;
        mEditText = (EditText) ViewUtils.
                findViewById(itemView, IdResources.levelup_order_ahead_menu_item_special_instructions);
    }

    /**
     * Populates the data associated with the view holder based on the index.
     * @param item The model to populate the holder with if necessary.
     * @param index The index into the adapter
     */
    @Override
    public void bind(@NonNull final OrderItem item, final int index) {
        final SpecialInstructionsItem instructionsItem = (SpecialInstructionsItem) item;
        // setText runs before a watcher is added, so loading the item's text does not trigger this
        // bind's own save.
        if (mTextWatcher != null) {
            mEditText.removeTextChangedListener(mTextWatcher);
        }
        mEditText.setText(instructionsItem.text);
        // The previous bind's watcher is removed above, so a recycled field only notifies the
        // watcher for the current item.
        mTextWatcher = new SpecialInstructionsTextWatcher(this, instructionsItem);
        mEditText.addTextChangedListener(mTextWatcher);
    }
}
