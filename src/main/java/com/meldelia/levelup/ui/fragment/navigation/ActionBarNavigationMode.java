package com.meldelia.levelup.ui.fragment.navigation;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.meldelia.levelup.ui.activity.BaseNavigationActivity;

/**
 * Navigation mode that adds navigation action bar items.
 */
final class ActionBarNavigationMode implements NavigationListener {
    /**
     * Reference to the fragment that is hosting the navigation.
     */
    final NavigationFragment fragment;

    /**
     * Index of the current activity.
     */
    private int activityIndex;

    /**
     * Initialize the ActionBar navigation.
     *
     * @param navigationFragment the {@link NavigationFragment}.
     */
    ActionBarNavigationMode(@NonNull final NavigationFragment navigationFragment) {
        fragment = navigationFragment;
    }

    @Override
    public void setUp() {
        // Read once in setUp; this throws if the host activity is not in the names array.
        activityIndex = fragment.getCurrentActivityIndex();

        final android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();

        // Clears the title display option.
        actionBar.setDisplayOptions(0, android.support.v7.app.ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_LIST);

        // The list itself is a dropdown navigation.
        actionBar.setListNavigationCallbacks(fragment.createAdapter(actionBar.getThemedContext()),
                new ActionBarItemListener(this));
    }

    @Override
    public void onResume() {
        /*
         * Select the current activity in the action bar, so it shows up when navigating backwards.
         */
        ((BaseNavigationActivity) fragment.getActivity()).getSupportActionBar()
                .setSelectedNavigationItem(activityIndex);
    }

    @Override
    public void onPause() {
        // No need for any actions when paused.
    }
}
