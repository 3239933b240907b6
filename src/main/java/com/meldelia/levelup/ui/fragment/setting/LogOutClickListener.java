package com.meldelia.levelup.ui.fragment.setting;

import android.view.View;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Handle clicks on the {@link SettingListLogOutFragment} fragment by starting the log out activity.
 */
final class LogOutClickListener implements View.OnClickListener {
    final SettingListLogOutFragment fragment;

    LogOutClickListener(final SettingListLogOutFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(final View view) {
        // Opens the log-out activity named by a string ID.
        fragment.startActivity(ActivityIntents.createActivityIntent(fragment.getActivity(), LevelUpStringIds.levelup_activity_logout));
    }
}
