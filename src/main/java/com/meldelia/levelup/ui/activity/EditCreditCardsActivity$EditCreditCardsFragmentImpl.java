package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment;

/**
 * The card list of {@link EditCreditCardsActivity}; public so that the framework can recreate it.
 */
public final class EditCreditCardsActivity$EditCreditCardsFragmentImpl
        extends AbstractEditCreditCardsFragment {
}
