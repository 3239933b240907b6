/*
 * Screen for linking a credit card. It inherits the idle-timeout lock of
 * AbstractSecureLevelUpActivity and hosts the card-adding fragment, whose callback finishes this
 * activity with RESULT_OK after a card is created.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Activity to add a credit card.
 */
public class AddCreditCardActivity extends AbstractSecureLevelUpActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_add_credit_card);
        setTitle(LevelUpStringIds.levelup_title_link_card);

        // Runs only on first creation, because after a restore the fragment manager brings back
        // the earlier fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.levelup_activity_content,
                            new AddCreditCardActivity$CreditCardAddFragmentImpl(),
                            AddCreditCardActivity$CreditCardAddFragmentImpl.class.getName()).commit();
        }
    }

    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
        // Not used.
    }

}
