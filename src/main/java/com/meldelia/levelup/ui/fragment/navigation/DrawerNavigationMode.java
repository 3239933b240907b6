package com.meldelia.levelup.ui.fragment.navigation;

import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;

/**
 * Navigation mode that opens a lateral drawer.
 */
final class DrawerNavigationMode implements NavigationListener {
    /**
     * Reference to the fragment that is hosting the drawer.
     */
    final NavigationFragment fragment;

    /**
     * The drawer layout.
     */
    private DrawerLayout drawerLayout;

    /**
     * The navigation drawer view.
     */
    private View drawerView;

    /**
     * Initialize the Drawer mode.
     *
     * @param navigationFragment {@link NavigationFragment}.
     */
    DrawerNavigationMode(@NonNull final NavigationFragment navigationFragment) {
        fragment = navigationFragment;
    }

    @Override
    public void setUp() {
        final BaseNavigationActivity activity = (BaseNavigationActivity) fragment.getActivity();

        ((AppCompatActivity) fragment.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = (DrawerLayout) activity.findViewById(IdResources.levelup_drawer_layout);
        drawerView = activity.findViewById(IdResources.levelup_navigation_drawer);
    }

    @Override
    public void onResume() {
        // Nothing to do.
    }

    @Override
    public void onPause() {
        // drawerLayout is null when the layout has no drawer, so the close is skipped.
        if (null != drawerLayout) {
            // Prevent drawer from being left-open.
            drawerLayout.closeDrawer(drawerView);
        }
    }
}
