package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Utility class for the long clicks on items in the credit card list.
 * 
 */
/* package */final class CreditCardLongClickListener implements AdapterView.OnItemLongClickListener {
    /**
     * Fragment to delegate back to.
     */
    /* package */final AbstractEditCreditCardsFragment fragment;

    /**
     * Default constructor which takes a fragment to delegate back to later.
     * @param fragment The fragment to use for delegation.
     */
    private CreditCardLongClickListener(final AbstractEditCreditCardsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Constructor which takes a fragment to delegate back to later.
     * @param fragment The fragment to use for delegation.
     * @param unused Not used.
     */
    /* package */CreditCardLongClickListener(final AbstractEditCreditCardsFragment fragment,
            final byte unused) {
        this(fragment);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // A long press on a row opens a confirmation dialog for deleting that card instead of
        // deleting it at once.
        final AbstractEditCreditCardsFragment$DeleteCardConfirmationFragment deleteConfirmationFragment =
                new AbstractEditCreditCardsFragment$DeleteCardConfirmationFragment();
        // The card at the pressed position goes into the dialog's arguments, so the dialog can
        // rebuild it after recreation.
        deleteConfirmationFragment.setArguments(new Bundle(),
                (CreditCard) parent.getItemAtPosition(position));
        deleteConfirmationFragment.show(fragment.getChildFragmentManager(),
                AbstractEditCreditCardsFragment$DeleteCardConfirmationFragment.class.getName());
        // Returning true consumes the long click, so the ordinary item click does not also fire.
        return true;
    }

}
