package com.meldelia.levelup.ui.orderahead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meldelia.levelup.list.item.OptionItem;
import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.List;
import java.util.Map;

/**
 * View holder to display the details for a radio button.
 */
public final class SingleOptionViewHolder extends OrderAheadViewHolder
        implements View.OnClickListener {

    private long mMenuItemId;

    private long mOptionId;

    @NonNull
    private final Context mContext;

    @NonNull
    private final FavoriteOrderStore mListener;

    @NonNull
    private final RadioButton mRadioButton;

    @NonNull
    private final TextView mNameView;

    @NonNull
    private final TextView mPriceView;

    /**
     * The map is shared across holders and keyed by menu item id, so each menu item has at most
     * one checked radio holder.
     */
    @NonNull
    private final Map<Long, SingleOptionViewHolder> mSelectedOptions;

    /**
     * Constructor.
     *
     * @param parent {@link ViewGroup} of contained view
     * @param listener The listener to interact with the adapter
     * @param selectedOptions Map of the current selected options.
     */
    public SingleOptionViewHolder(@NonNull final ViewGroup parent,
                                  @NonNull final FavoriteOrderStore listener,
                                  @NonNull final Map<Long, SingleOptionViewHolder> selectedOptions) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_option_single_item, parent, false));
        mContext = parent.getContext();
        mListener = listener;
        mSelectedOptions = selectedOptions;

        mRadioButton = (RadioButton) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_radio_button);
        mNameView = (TextView) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_name);
        mPriceView = (TextView) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_price);

        mRadioButton.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mPriceView.setOnClickListener(this);
    }

    /**
     * Click handler.
     * {@inheritDoc}
     */
    @Override
    public void onClick(@NonNull final View v) {
        // put returns the holder that was selected before for this menu item, or null if there was
        // none.
        final SingleOptionViewHolder holder =
                mSelectedOptions.put(mMenuItemId, SingleOptionViewHolder.this);

        final List<Long> savedIds = mListener.getSelectedOptionIds(mMenuItemId);
        // The option saved before for this menu item is toggled off before the new one is toggled
        // on; this happens before the old holder's button is cleared.
        if (!savedIds.isEmpty()) {
            mListener.toggleOption(mMenuItemId, savedIds.get(0));
        }

        // The previous holder's button is unchecked, so only one option per menu item shows as
        // selected.
        if (holder != null) {
            holder.mRadioButton.setChecked(false);
        }

        // The button is checked in code because clicks on the name or price do not check it.
        mRadioButton.setChecked(true);
        mListener.toggleOption(mMenuItemId, mOptionId);
    }

    /**
     * Populates the data associated with the view holder.
     *
     * @param item The menu option to display.
     * @param index The position in the adapter.
     */
    @Override
    public void bind(@NonNull final OrderItem item, final int index) {
        final OptionItem optionItem = (OptionItem) item;
        mNameView.setText(optionItem.option.getName());

        if (mListener.isZeroPriceGroup(optionItem.menuItemId)) {
            mPriceView.setText("");
        } else {
            mPriceView.setText(optionItem.option.getPriceAmount().
                    getFormattedAmountWithCurrencySymbol(mContext));
        }

        mMenuItemId = optionItem.menuItemId;
        mOptionId = optionItem.option.getId();

        // A saved option registers this holder in the shared map, so a later click elsewhere can
        // uncheck it.
        if (mListener.isSelected(optionItem.option.getId())) {
            mRadioButton.setChecked(true);
            mSelectedOptions.put(optionItem.menuItemId, SingleOptionViewHolder.this);
        } else {
            // A recycled holder that is not saved is unchecked but left in the map if it was put
            // there before.
            mRadioButton.setChecked(false);
        }

    }
}
