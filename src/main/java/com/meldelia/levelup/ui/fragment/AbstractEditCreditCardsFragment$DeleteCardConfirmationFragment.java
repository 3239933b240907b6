package com.meldelia.levelup.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Asks before a card is deleted. It is a child of the {@link AbstractEditCreditCardsFragment},
 * which deletes the card if the user confirms.
 */
public final class AbstractEditCreditCardsFragment$DeleteCardConfirmationFragment
        extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Key in the arguments of the card.
     */
    @NonNull
    private static final String CARD_KEY = BundleKeys.key(
            AbstractEditCreditCardsFragment$DeleteCardConfirmationFragment.class, "card");

    /**
     * Puts the card into {@code args} and makes them the dialog's arguments.
     *
     * @param args the arguments to fill.
     * @param card the card to delete.
     */
    public void setArguments(@NonNull final Bundle args, @NonNull final CreditCard card) {
        // The card travels in the arguments, so the dialog still has it when the system recreates
        // the dialog.
        args.putParcelable(CARD_KEY, card);
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Read from the arguments, not kept in a field, so a recreated dialog shows the same card.
        final CreditCard card = getArguments().getParcelable(CARD_KEY);

        // The cancel button has no listener: it only dismisses the dialog, and nothing is deleted.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(LevelUpStringIds.levelup_cc_edit_remove_confirm_dialog_message,
                        card.getDescription()))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the positive button deletes. The cast needs this dialog to be shown from the child
        // fragment manager of an AbstractEditCreditCardsFragment.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            final CreditCard card = getArguments().getParcelable(CARD_KEY);
            AbstractEditCreditCardsFragment.deleteCreditCard(
                    (AbstractEditCreditCardsFragment) getParentFragment(), card);
        }
    }
}
