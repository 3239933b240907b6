/*
 * Screen for adding Sprint billing to the account. It starts with a Wi-Fi check fragment, which
 * either swaps in the billing form or finishes the activity. The form then sets RESULT_OK and
 * finishes when billing completes.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractSprintBillingWifiCheckFragment;

/**
 * Activity for adding Sprint billing information to a user's LevelUp account.
 */
public final class AddSprintBillingActivity extends BaseNavigationActivity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_add_sprint_billing);
        setTitle(LevelUpStringIds.levelup_title_sprint_add);

        // Runs only on first creation, since a restored activity gets its fragments back from the
        // fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.levelup_activity_content,
                            new AddSprintBillingActivity$SprintBillingWifiCheckFragmentImpl(),
                            AbstractSprintBillingWifiCheckFragment.class.getName()).commit();
        }
    }

}
