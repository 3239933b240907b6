/*
 * Shows the payment type selection screen by placing the fragment implementation into the content
 * container the first time the activity is created.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;

/**
 * Hosts a {@link com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment}.
 */
public final class SelectPaymentTypeActivity extends BaseNavigationActivity {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_select_payment_type);
        setTitle(LevelUpStringIds.levelup_title_select_payment_type);

        // Added only on a fresh start, because after a restore the fragment manager brings the
        // fragment back and a second add would stack a copy. The tag is the abstract base class
        // name, so lookups by that name find this implementation.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content,
                            new SelectPaymentTypeActivity$SelectPaymentTypeFragmentImpl(),
                            AbstractSelectPaymentTypeFragment.class.getName()).commit();
        }
    }
}
