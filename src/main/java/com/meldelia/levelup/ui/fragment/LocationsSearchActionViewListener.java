/*
 * Hides the fragment's other menu items when the locations search action view expands and restores
 * them when it collapses. Both directions act only when BuildFlags.isEnabled() returns true;
 * otherwise expanding and collapsing leave the menu items unchanged.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.CollapsibleActionView;

import com.meldelia.levelup.core.util.BuildFlags;

public final class LocationsSearchActionViewListener implements CollapsibleActionView {
    final LevelUpAllLocationsListFragment fragment;

    private LocationsSearchActionViewListener(LevelUpAllLocationsListFragment levelUpAllLocationsListFragment) {
        this.fragment = levelUpAllLocationsListFragment;
    }

    LocationsSearchActionViewListener(LevelUpAllLocationsListFragment levelUpAllLocationsListFragment, byte ignored) {
        this(levelUpAllLocationsListFragment);
    }

    @Override // android.view.CollapsibleActionView
    public final void onActionViewCollapsed() {
        if (BuildFlags.isEnabled()) {
            this.fragment.setMenuItemsVisible(true);
        }
    }

    @Override // android.view.CollapsibleActionView
    public final void onActionViewExpanded() {
        if (BuildFlags.isEnabled()) {
            this.fragment.setMenuItemsVisible(false);
        }
    }
}
