/*
 * Switches activities when an item in the action bar's drop-down list is picked, using the
 * position to look up an activity class name.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Handles drop-down ActionBar activity navigation.
 */
final class ActionBarItemListener implements android.support.v7.app.ActionBar.OnNavigationListener {

    /**
     * To know what fragment we're operating on.
     */
    final ActionBarNavigationMode mode;

    /**
     * Instantiates the listener.
     */
    ActionBarItemListener(final ActionBarNavigationMode navigationMode) {
        mode = navigationMode;
    }

    @Override
    public boolean onNavigationItemSelected(final int itemPosition, final long itemId) {
        final Context context = mode.fragment.getActivity();
        // The position indexes this array directly, so the list's adapter must present its items
        // in this array's order.
        final String[] activityClassNames = context.getResources().getStringArray(
            this.mode.fragment.getActivityNamesResId());

        final String newActivityClassName = activityClassNames[itemPosition];

        // Picking the entry for the activity already shown starts nothing and returns false. Any
        // other entry starts that activity and returns true.
        if (!context.getClass().getName().equals(newActivityClassName)) {
            final Intent intent = ActivityIntents.newIntent(context, newActivityClassName);

            context.startActivity(intent);

            return true;
        }

        return false;
    }

}
