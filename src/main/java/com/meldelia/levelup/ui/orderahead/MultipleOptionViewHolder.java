package com.meldelia.levelup.ui.orderahead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldelia.levelup.list.item.OptionItem;
import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * View holder to display the details for a check box.
 */
public final class MultipleOptionViewHolder extends OrderAheadViewHolder
        implements View.OnClickListener {

    /**
     * Ids are copied at bind time so a click reports the option currently shown by this recycled
     * holder.
     */
    private long mMenuItemId;

    private long mOptionId;

    @NonNull
    private final Context mContext;

    @NonNull
    private final CheckBox mCheckBox;

    @NonNull
    private final FavoriteOrderStore mListener;

    @NonNull
    private final TextView mNameView;

    @NonNull
    private final TextView mPriceView;

    /**
     * Constructor.
     *
     * @param parent {@link ViewGroup} of contained view
     * @param listener The listener to interact with the adapter
     */
    public MultipleOptionViewHolder(@NonNull final ViewGroup parent,
            @NonNull final FavoriteOrderStore listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_option_multiple_item, parent, false));
        mContext = parent.getContext();
        mListener = listener;

        mCheckBox = (CheckBox) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_check_box);
        mNameView = (TextView) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_name);
        mPriceView = (TextView) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_price);

        mCheckBox.setOnClickListener(this);
        mNameView.setOnClickListener(this);
        mPriceView.setOnClickListener(this);
    }

    /**
     * Click handler.
     * {@inheritDoc}
     */
    @Override
    public void onClick(@NonNull final View v) {
        // A click on the check box toggles it by itself; clicks on the name or price toggle it by
        // hand so the whole row acts as one control.
        if (v.getId() != mCheckBox.getId()) {
            mCheckBox.toggle();
        }
        // The same toggleOption call runs for checking and unchecking, so the store receives the
        // pair on every click whatever the new state is.
        mListener.toggleOption(mMenuItemId, mOptionId);
    }

    /**
     * Populates the data associated with the view holder.
     *
     * @param item The menu option to display.
     */
    @Override
    public void bind(@NonNull final OrderItem item, final int index) {
        final OptionItem optionItem = (OptionItem) item;
        mNameView.setText(optionItem.option.getName());

        // In a group whose options are all free, the price text is blanked instead of showing the
        // option's amount.
        if (mListener.isZeroPriceGroup(optionItem.menuItemId)) {
            mPriceView.setText("");
        } else {
            mPriceView.setText(optionItem.option.getPriceAmount().
                    getFormattedAmountWithCurrencySymbol(mContext));
        }

        mMenuItemId = optionItem.menuItemId;
        mOptionId = optionItem.option.getId();

        // The checked state is always set in both branches so a recycled check box does not keep
        // another option's state.
        if (mListener.isSelected(optionItem.option.getId())) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

    }
}
