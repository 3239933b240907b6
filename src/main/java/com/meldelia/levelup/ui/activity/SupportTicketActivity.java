/*
 * Support screen activity that sets its layout and title, then adds the support ticket fragment to
 * the content container once.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Shows the {@link SupportTicketActivity$SupportTicketFragmentImpl}.
 */
public class SupportTicketActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_support_ticket);
        setTitle(LevelUpStringIds.levelup_title_support);

        // Skipped on restore, since the saved fragment comes back on its own and adding it again
        // would duplicate it. The tag is the fragment's own class name.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content,
                            new SupportTicketActivity$SupportTicketFragmentImpl(),
                            SupportTicketActivity$SupportTicketFragmentImpl.class.getName()).commit();
        }
    }

}
