package com.meldelia.levelup.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Dialog fragment that asks whether to recreate a {@link SuggestedOrder} while the cart has items.
 */
public final class OrderAheadActivity$RecreateOrderDialogFragment extends DialogFragment {

    private static final String SUGGESTED_ORDER_KEY = BundleKeys.argumentKey(
            OrderAheadActivity$RecreateOrderDialogFragment.class, "mSuggestedOrder");

    /**
     * The suggested order to recreate.
     */
    /*package*/ SuggestedOrder suggestedOrder;

    /**
     * Configures the {@link SuggestedOrder} that should be used to recreate orders.
     *
     * @param arguments the bundle to configure.
     * @param suggestedOrder the suggestedOrder to load.
     */
    public final void putSuggestedOrder(final Bundle arguments,
            final SuggestedOrder suggestedOrder) {

        // The bundle becomes the arguments before the order is put in it.
        super.setArguments(arguments);
        arguments.putParcelable(SUGGESTED_ORDER_KEY, suggestedOrder);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        suggestedOrder = getArguments().getParcelable(SUGGESTED_ORDER_KEY);
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(
                getActivity());

        dialogBuilder.setTitle(LevelUpStringIds.levelup_order_ahead_recreate_order_title);
        dialogBuilder.setMessage(LevelUpStringIds.levelup_order_ahead_recreate_order_message);
        dialogBuilder.setNegativeButton(LevelUpStringIds.levelup_order_ahead_recreate_order_negative_button_text, null);

        // Only the positive button acts; the negative button just closes the dialog.
        dialogBuilder.setPositiveButton(
                LevelUpStringIds.levelup_order_ahead_recreate_order_positive_button_text,
                new RecreateOrderClickListener(this));

        return dialogBuilder.create();
    }

}
