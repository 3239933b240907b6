package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * The list of screens in the navigation drawer: one row per screen that the navigation arrays
 * name ({@code @array/navigation_payment_eligible_activity_names}, with the labels and icons in
 * the same order). Choosing a row closes the drawer and opens that screen, unless it is the one
 * showing.
 */
public final class NavigationDrawerListFragment extends ListFragment {

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The rows are the adapter of the drawer's navigation fragment, built from its arrays.
        final NavigationFragment navigation = (NavigationFragment) DatabaseHelperUtils.checkNotNull(
                getFragmentManager().findFragmentByTag(NavigationFragment.class.getName()));
        setListAdapter(navigation.createAdapter(DatabaseHelperUtils.checkNotNull(getActivity())));
    }

    @Override
    public void onListItemClick(@NonNull final ListView list, @NonNull final View row,
            final int position, final long id) {
        final FragmentActivity activity = DatabaseHelperUtils.checkNotNull(getActivity());
        // The items of NavigationAdapter are activity class names, so this cast holds.
        final String activityName = (String) list.getItemAtPosition(position);

        final DrawerLayout drawerLayout =
                (DrawerLayout) activity.findViewById(IdResources.levelup_drawer_layout);

        // A layout with no drawer still navigates; it just has nothing to close.
        if (null != drawerLayout) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // The screen showing is not opened again.
        if (!activity.getClass().getName().equals(activityName)) {
            startActivity(ActivityIntents.newIntent(activity, activityName));
        }
    }
}
