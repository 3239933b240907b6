package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.view.View;

/**
 * A drawer toggle which updates the action bar on drawer events and forwards
 * them to the activity's drawer listeners.
 */
final class DrawerToggleListener extends android.support.v7.app.ActionBarDrawerToggle {

    /**
     * The activity to listen to drawer events on.
     */
    final BaseNavigationActivity activity;

    /**
     * Default constructor.
     *
     * @param baseActivity the {@link BaseNavigationActivity} that this listener should use.
     * @param activity The {@link Activity} hosting the drawer. It should normally be the
     *                 parent of the drawer layout {@code DrawerLayout}.
     * @param drawerLayout The {@link DrawerLayout} to toggle.
     */
    DrawerToggleListener(final BaseNavigationActivity baseActivity,
                         @NonNull final Activity activity, @NonNull final DrawerLayout drawerLayout) {
        super(activity, drawerLayout, 0, 0);
        this.activity = baseActivity;
    }

    /**
     * Refreshes the action bar and notifies the drawer listeners.
     *
     * @param drawerView The drawer view.
     */
    @Override
    public final void onDrawerOpened(@NonNull final View drawerView) {
        // After the toggle updates its indicator, the options menu is invalidated and each
        // registered drawer listener receives the same event.
        super.onDrawerOpened(drawerView);
        // Invalidates the options menu on open, so menu items can reflect drawer state.
        activity.supportInvalidateOptionsMenu();
        
        for (final DrawerListener drawerListener : activity.drawerListeners) {
            drawerListener.onDrawerOpened(drawerView);
        }
    }

    /**
     * Refreshes the action bar and notifies the drawer listeners.
     *
     * @param drawerView The drawer view.
     */
    @Override
    public final void onDrawerClosed(@NonNull final View drawerView) {
        super.onDrawerClosed(drawerView);
        // Invalidates the options menu on close, as on open.
        activity.supportInvalidateOptionsMenu();
        
        for (final DrawerListener drawerListener : activity.drawerListeners) {
            drawerListener.onDrawerClosed(drawerView);
        }
    }

    /**
     * Called when a drawer's position changes.
     *
     * @param drawerView The child view that was moved.
     * @param slideOffset The new offset of this drawer within its range, from 0-1.
     */
    @Override
    public final void onDrawerSlide(
            @NonNull final View drawerView, final float slideOffset) {
        // Slide events are forwarded without a menu refresh, since they fire continuously during a
        // drag.
        super.onDrawerSlide(drawerView, slideOffset);
        
        for (final DrawerListener drawerListener : activity.drawerListeners) {
            drawerListener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    /**
     * Called when the drawer motion state changes.
     *
     * @param newState The new drawer motion state.
     */
    @Override
    public final void onDrawerStateChanged(final int newState) {
        super.onDrawerStateChanged(newState);
        
        for (final DrawerListener drawerListener : activity.drawerListeners) {
            drawerListener.onDrawerStateChanged(newState);
        }
    }
}
