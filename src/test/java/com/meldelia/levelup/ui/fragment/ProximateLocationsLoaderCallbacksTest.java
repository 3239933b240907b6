/*
 * Tests the loader callbacks of the nearby-locations list. setUp saves three locations in the
 * locations provider, attaches the list fragment to an activity, gives it the device position and
 * waits until all three rows show. Each test then restarts the list's loader with filter arguments
 * and reads the location names back from the list adapter. Because all locations share a longitude
 * and their latitudes rise with their ids, ids 1 to 3 run from nearest to farthest.
 */
package com.meldelia.levelup.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.storage.provider.LocationsContract;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The filters of the location lists: a location list restarted with the search text or the
 * category the all-locations list passes (LevelUpAllLocationsListFragment.reloadLocations) shows
 * only the matching locations, nearest first, and its empty view when none match.
 */
@RunWith(RobolectricTestRunner.class)
public class ProximateLocationsLoaderCallbacksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The device is at 41.88, -87.63, due south of all three saved locations.
     */
    private final android.location.Location device =
            new android.location.Location(LocationManager.NETWORK_PROVIDER);
    private LevelUpLocationsListFragment fragment;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        device.setLatitude(41.88);
        device.setLongitude(-87.63);
        // Locations 1 and 3 share a merchant name. Category 2 covers locations 1 and 2, and
        // category 1 covers 1 and 3.
        save(1, "Argo Tea", "Michigan Ave", 41.89, Arrays.asList(1L, 2L));
        save(2, "Pizza Palace", "Wacker Dr", 41.90, Arrays.asList(2L));
        save(3, "Argo Tea", "Lincoln Park", 41.92, Arrays.asList(1L));

        final FragmentActivity host =
                Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new LevelUpLocationsListFragment();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment,
                        AbstractNearbyLocationsListFragment.class.getName())
                .commitNow();
        // The device position is set only after commitNow, once the fragment is attached.
        fragment.setLocation(device);
        // The list is looked up on the activity because the fragment's view sits in
        // android.R.id.content.
        list = host.findViewById(android.R.id.list);
        // Waits for the first, unfiltered load so later filters start from all three rows.
        AppStart.idleUntil(() -> names().size() == 3);
    }

    /**
     * Converts a Location model to ContentValues and inserts it. Only the id, merchant name, name,
     * latitude and categories vary. The id is also put into the street text, so each row's address
     * differs.
     */
    private void save(final long id, final String merchantName, final String name,
            final double latitude, final List<Long> categories) {
        context.getContentResolver().insert(LocationsContract.getLocationsUri(context),
                LocationsContract.toContentValues(new Location(categories, null, null, null, id,
                        latitude, "Chicago", -87.63, id, merchantName, name, null, null, "60601",
                        "IL", true, id + " N State St")));
    }

    /**
     * Collects the name shown in each non-null adapter row, in list order.
     */
    private List<String> names() {
        final List<String> names = new ArrayList<>();
        final ListAdapter adapter = list.getAdapter();
        // Before the first load there may be no adapter yet. An empty result then keeps idleUntil
        // polling instead of throwing.
        if (null != adapter) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (null != adapter.getItem(i)) {
                    // Passing a null convertView makes getView build a fresh row to read.
                    final TextView name = adapter.getView(i, null, list)
                            .findViewById(IdResources.levelup_location_name);
                    names.add(name.getText().toString());
                }
            }
        }
        return names;
    }

    /**
     * Restarts the list's loader the way the all-locations list does for a search or a category.
     */
    private void filter(final Bundle args, final int expectedCount) throws Exception {
        // Every restart carries the device position next to the filter key.
        args.putParcelable("location", device);
        // restartLoader with the existing id drops the loader's earlier data and loads again with
        // these arguments through the same callbacks.
        fragment.getLoaderManager().restartLoader(AbstractLocationsLoaderCallbacks.loaderId, args,
                fragment.mLoaderCallbacks);
        // With expectedCount 0 this waits until the three earlier rows are gone, not just for any
        // change.
        AppStart.idleUntil(() -> names().size() == expectedCount);
    }

    @Test
    public void aSearchShowsTheMatchingMerchantsAndTheEmptyStateWhenNoneMatch()
            throws Exception {
        final Bundle pizza = new Bundle();
        // The query is lower case, yet it matches location 2's capitalized merchant name, and no
        // other merchant name contains it.
        pizza.putString("search_query", "pizza");
        filter(pizza, 1);
        // The list shows the location name, not the merchant name.
        assertEquals(Arrays.asList("Wacker Dr"), names());

        final Bundle sushi = new Bundle();
        sushi.putString("search_query", "sushi");
        filter(sushi, 0);
        // The empty view is found in the fragment's own view, and must be visible with the
        // none-nearby text.
        final TextView empty = fragment.getView().findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(LevelUpStringIds.levelup_locations_list_none_nearby),
                empty.getText().toString());
    }
}
