/*
 * Gives the card-adding fragment of AddCreditCardActivity its two activity-specific pieces. One is
 * a worker that runs the card creation request with a callback that sets RESULT_OK and finishes
 * the host once the card is created. The other is the expiration date picker dialog.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDateDialogFragment;

/**
 * Concrete implementation of {@link AbstractCreditCardAddFragment} for use with
 * {@link AddCreditCardActivity}.
 */
public final class AddCreditCardActivity$CreditCardAddFragmentImpl extends AbstractCreditCardAddFragment {

    @Override
    protected final LevelUpWorkerFragment<CreditCard> createCardWorker(
            final AbstractRequest request) {
        return LevelUpWorkerFragment.newInstance(request,
                new AddCreditCardActivity$CreditCardCreateCallbackImpl());

    }

    @Override
    protected final void showExpirationDatePicker(final int expirationMonth,
            final int expirationYear) {
        // The dialog is shown under this class name as its tag, and the year is passed ahead of
        // the month, the reverse of this method's own parameter order.
        AbstractExpirationDateDialogFragment.show(getFragmentManager(),
                AddCreditCardActivity$CreditCardAddFragmentImpl.class.getName(), expirationYear,
                expirationMonth);
    }

}
