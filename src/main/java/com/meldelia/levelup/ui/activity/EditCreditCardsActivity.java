/*
 * Shows the user's card list in a secure activity. onCreate sets the layout and title, and adds
 * the card fragment only on a fresh start. onLockStateChanged hides the fragment's container while
 * the screen is locked.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * The user's cards ({@code levelup_activity_edit_cards}, opened from the settings): hosts an
 * {@link AbstractEditCreditCardsFragment}.
 */
public final class EditCreditCardsActivity extends AbstractSecureLevelUpActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_edit_credit_cards);
        setTitle(LevelUpStringIds.levelup_title_edit_cards);

        // On recreation the fragment manager restores the fragment.
        if (null == savedInstanceState) {
            // The tag is the abstract fragment class's name, so a lookup by that name finds this
            // subclass.
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content,
                            new EditCreditCardsActivity$EditCreditCardsFragmentImpl(),
                            AbstractEditCreditCardsFragment.class.getName()).commit();
        }
    }

    /**
     * While locked, the cards are hidden.
     */
    @Override
    protected void onLockStateChanged(final boolean isLocked) {
        // INVISIBLE rather than GONE keeps the container's space, so the layout does not shift
        // when the lock toggles.
        ViewUtils.findView(this, IdResources.levelup_activity_content)
                .setVisibility(isLocked ? View.INVISIBLE : View.VISIBLE);
    }
}
