package com.meldelia.levelup.ui.fragment.navigation;

import android.content.res.Resources;
import android.content.res.TypedArray;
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
import com.meldelia.levelup.ui.UiResourceIds;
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

        final FragmentActivity activity = DatabaseHelperUtils.checkNotNull(getActivity());
        final Resources resources = getResources();

        setListAdapter(new NavigationAdapter(activity,
                resources.getStringArray(UiResourceIds.navigation_payment_eligible_activity_names),
                loadIconResourceIds(resources),
                resources.getTextArray(UiResourceIds.navigation_payment_eligible_activity_labels)));
    }

    @Override
    public void onListItemClick(@NonNull final ListView list, @NonNull final View row,
            final int position, final long id) {
        final FragmentActivity activity = DatabaseHelperUtils.checkNotNull(getActivity());
        final String activityName = (String) list.getItemAtPosition(position);

        final DrawerLayout drawerLayout =
                (DrawerLayout) activity.findViewById(IdResources.levelup_drawer_layout);

        if (null != drawerLayout) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

        // The screen showing is not opened again.
        if (!activity.getClass().getName().equals(activityName)) {
            startActivity(ActivityIntents.newIntent(activity, activityName));
        }
    }

    /**
     * Reads the icons of the rows.
     *
     * @param resources the resources holding the icons array.
     * @return the drawable resource of each row's icon, or -1 for an entry that is not one.
     */
    @NonNull
    private static int[] loadIconResourceIds(@NonNull final Resources resources) {
        final TypedArray icons =
                resources.obtainTypedArray(UiResourceIds.navigation_payment_eligible_activity_icons);

        try {
            final int[] iconIds = new int[icons.length()];

            for (int i = 0; i < iconIds.length; i++) {
                iconIds[i] = icons.getResourceId(i, -1);
            }

            return iconIds;
        } finally {
            icons.recycle();
        }
    }
}
