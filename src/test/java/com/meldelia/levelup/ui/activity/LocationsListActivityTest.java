package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The nearby locations list, opened the way the app opens it, with the device's position from the
 * location manager and the locations from the API stand-in (two a page), and a location's details
 * opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationsListActivityTest {

    /**
     * The device's position (Chicago).
     */
    private static final double LATITUDE = 41.88;
    private static final double LONGITUDE = -87.63;

    /**
     * Metres in a degree of latitude at 41.88 N.
     */
    private static final double METERS_PER_DEGREE = 111070.9;

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiState state;
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        state = new ApiState();
        state.addApp(ApiStandIn.DEFAULT_APP_ID, ApiStandIn.DEFAULT_API_KEY, "Argo Tea");
        // With two locations a page, the seven cafés take four pages, so the list has to page to
        // reach the last one.
        state.setLocationsPageSize(2);
        api = AppStart.startApi(state);
        // Signed in: a screen's refused request would log out and close it.
        final ApiState.UserRecord jane = state.addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(state, jane.id);

        // Distances on the list are measured from this position.
        AppStart.placeDevice(LATITUDE, LONGITUDE);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Adds a café due north of the device.
     */
    private ApiState.LocationRecord addCafeNorth(final long id, final String name,
            final double miles) {
        // Only the latitude moves, so the distance is straight north. For example, 0.5 miles is
        // 804.672 m, and 804.672 / 111070.9 gives about 0.00724 degrees, a latitude of about
        // 41.8872.
        final ApiState.LocationRecord cafe = state.addLocation(id, 7, "Argo Tea",
                LATITUDE + miles * 1609.344 / METERS_PER_DEGREE, LONGITUDE);
        cafe.name = name;
        cafe.streetAddress = id + " N State St";
        cafe.locality = "Chicago";
        cafe.region = "IL";
        cafe.postalCode = "60610";
        // For id 1 this gives "(312) 555-0101", the number the details test expects.
        cafe.phone = "(312) 555-010" + id;
        cafe.hours = "Mon-Fri 7:00am-7:00pm";
        return cafe;
    }

    private static String text(final View row, final int id) {
        final TextView view = row.findViewById(id);
        // A hidden text view reads as "", so a row without a shown distance yields "name, ".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /**
     * @return how many locations the list shows.
     */
    private static int shown(final ListView list) {
        int shown = 0;
        // The adapter is null before the first page arrives. Rows whose item is null are not
        // counted as locations.
        for (int i = 0; null != list.getAdapter() && i < list.getAdapter().getCount(); i++) {
            if (null != list.getAdapter().getItem(i)) {
                shown++;
            }
        }
        return shown;
    }

    /**
     * @return each location row as "name, distance".
     */
    private static List<String> rows(final ListView list) {
        final List<String> rows = new ArrayList<>();
        final ListAdapter adapter = list.getAdapter();
        if (null != adapter) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (null != adapter.getItem(i)) {
                    final View row = adapter.getView(i, null, list);
                    rows.add(text(row, IdResources.levelup_location_name) + ", "
                            + text(row, IdResources.levelup_location_proximate_distance));
                }
            }
        }
        return rows;
    }

    /**
     * @return whether a request for a page of locations runs: one was asked for and its worker
     * has not delivered it.
     */
    private static boolean pageLoads(final LocationsListActivity activity) {
        // Both conditions must hold. The flag alone stays set after the worker is gone, and the
        // worker alone can outlive its request.
        return LocationsListActivity.pagingInFlight && null != activity.getSupportFragmentManager()
                .findFragmentByTag(LocationsListActivity$LocationListNextPagingCallback.class.getName());
    }

    /**
     * Runs the screen one task at a time until the list shows the number of rows. The user scrolls
     * to the end of the list whenever the screen is idle, and as soon as a page is delivered, before
     * its worker's removal has run.
     */
    private static void scrollUntil(final LocationsListActivity activity, final int count)
            throws InterruptedException {
        final ListView list = activity.findViewById(android.R.id.list);
        final ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop is capped at 2000 passes, about 20 s if idle the whole time at 10 ms a pass, so
        // a stuck list ends the loop and the caller's assertion fails instead of hanging.
        for (int i = 0; i < 2000 && shown(list) < count; i++) {
            // This is read before the task runs, so a task that delivers a page shows up as
            // loading before and not loading after.
            final boolean delivering = pageLoads(activity);
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
                // Scrolling only happens right after a delivery. Otherwise the next task runs, so
                // a scroll never lands while a page is still loading.
                if (!delivering || pageLoads(activity)) {
                    continue;
                }
            }
            // This reports the whole list as visible from position 0, which is the end of the list
            // and asks for the next page.
            shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
        }
    }

    @Test
    public void listsTheLocationsNearestFirstWithTheirDistanceAndPagesToTheLast()
            throws Exception {
        // The cafés are added in neither distance nor id order, so only a sort by distance yields
        // the expected rows.
        addCafeNorth(3, "Lincoln Park", 3.0);
        addCafeNorth(1, "Michigan Ave", 0.5);
        addCafeNorth(2, "Union Station", 1.2);
        addCafeNorth(7, "Hyde Park", 8.0);
        addCafeNorth(4, "Evanston", 12.0);
        addCafeNorth(5, "Wrigleyville", 4.0);
        addCafeNorth(6, "Old Town", 2.0);

        final ActivityController<LocationsListActivity> screen = AppStart.startFromDrawer(
                AppStart.openHome(), LevelUpStringIds.levelup_activity_places);
        // The pause and restart must fall inside a page load, so the test waits until one is in
        // flight.
        AppStart.idleUntil(() -> pageLoads(screen.get()));
        // The user leaves the screen and comes back while the first page loads.
        screen.pause().stop().restart().start().resume();
        // Four rows means two pages have been shown.
        scrollUntil(screen.get(), 4);
        // The user turns the device while a page loads.
        AppStart.idleUntil(() -> pageLoads(screen.get()));
        // The screen is recreated while the second or a later page loads, and paging must carry on
        // in the new instance.
        screen.recreate();
        final LocationsListActivity activity = screen.get();
        scrollUntil(activity, 7);

        assertEquals(context.getString(LevelUpStringIds.levelup_title_locations_list),
                activity.getTitle().toString());
        // Whole distances lose their decimal, so 2.0 shows as "2 miles" while 0.5 shows as "0.5
        // miles".
        assertEquals(Arrays.asList("Michigan Ave, 0.5 miles", "Union Station, 1.2 miles",
                "Old Town, 2 miles", "Lincoln Park, 3 miles", "Wrigleyville, 4 miles",
                "Hyde Park, 8 miles", "Evanston, 12 miles"),
                rows((ListView) activity.findViewById(android.R.id.list)));
    }

    @Test
    public void theDrawerOpensTheListAndALocationsDetailsShowItsAddressPhoneAndHours()
            throws Exception {
        addCafeNorth(1, "Michigan Ave", 0.5);
        final LocationsListActivity activity = AppStart.openFromDrawer(AppStart.openHome(),
                LevelUpStringIds.levelup_activity_places);
        final ListView list = activity.findViewById(android.R.id.list);
        AppStart.idleUntil(() -> rows(list).size() == 1);
        assertEquals(Arrays.asList("Michigan Ave, 0.5 miles"), rows(list));

        // The view comes from the adapter because the list is not laid out under the test.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_location_details),
                details.getComponent().getClassName());

        final LocationDetailsActivity detailsActivity =
                Robolectric.buildActivity(LocationDetailsActivity.class, details).setup().get();
        final TextView name = detailsActivity.findViewById(IdResources.levelup_location_name);
        // The details load after setup, so the test waits for the name before reading any field.
        AppStart.idleUntil(() -> name.getText().length() > 0);

        final View content = detailsActivity.findViewById(android.R.id.content);
        assertEquals("Michigan Ave", name.getText().toString());
        assertEquals("1 N State St", text(content, IdResources.levelup_location_address1));
        assertEquals("Chicago, IL 60610", text(content, IdResources.levelup_location_address3));
        assertEquals("(312) 555-0101", text(content, IdResources.levelup_location_phone));
        assertEquals("Mon-Fri 7:00am-7:00pm", text(content, IdResources.levelup_location_hours));
    }
}
