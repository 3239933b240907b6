/*
 * Drives the all-locations screen against a local API seeded through ApiState. The page size is
 * two, so the list must fetch several pages, and the device sits at a fixed point, so every
 * distance is known. Each test seeds cafés due north of the device with addCafeNorth, builds the
 * activity from the intent the app itself creates, and polls with AppStart.idleUntil until the
 * expected rows appear before asserting. rows and texts flatten list rows and map views into plain
 * string lists for comparison. setUp resets the process, starts the API and signs in before any
 * activity is built, and tearDown stops that API.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The all-locations list, opened the way the app opens it: every page from the API stand-in,
 * nearest first under distance headers, narrowed by a search or a category, the map of the
 * locations, and a location's full details.
 */
@RunWith(RobolectricTestRunner.class)
public class AllLocationsListActivityTest {

    /**
     * The device's position; every café shares this longitude, so its distance from the device
     * depends only on latitude.
     */
    private static final double LATITUDE = 41.88;
    private static final double LONGITUDE = -87.63;
    /**
     * Meters per degree of latitude, used by addCafeNorth to turn a mile offset into degrees.
     */
    private static final double METERS_PER_DEGREE = 111070.9;

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiState state;
    private ApiStandIn api;
    private Location device;

    @Before
    public void setUp() throws Exception {
        // Runs first so the API, the session and the device location below are set up on a fresh
        // app state in each test.
        AppStart.newProcess();
        state = new ApiState();
        state.addApp(ApiStandIn.DEFAULT_APP_ID, ApiStandIn.DEFAULT_API_KEY, "Argo Tea");
        // Two locations per page: with three cafés the list has to request a second page before
        // the counts the tests wait for can be reached.
        state.setLocationsPageSize(2);
        // Ids 1 and 2 are the ones addCafeNorth's varargs refer to; the action bar later lists
        // these categories by name, Bakery before Tea.
        state.addCategory(1, "Tea");
        state.addCategory(2, "Bakery");
        api = AppStart.startApi(state);
        // Signed in: a screen's refused request would log out and close it.
        final ApiState.UserRecord jane = state.addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(state, jane.id);

        // Distances in the list are measured from this location, and the map test replays the same
        // Location through the location manager.
        device = AppStart.placeDevice(LATITUDE, LONGITUDE);
    }

    @After
    public void tearDown() {
        // Stops the server that setUp started for this test.
        api.stop();
    }

    /**
     * Places a location due north of the device: miles times 1609.344 gives meters, and dividing
     * by METERS_PER_DEGREE gives degrees of latitude, so 0.5 miles adds about 0.00724 degrees. The
     * id fills both of addLocation's first two ids, the name, the street number and the phone's
     * last digit, so id 1 with "Michigan Tea" gives "Michigan Tea 1" at "1 N State St" with "(312)
     * 555-0101".
     */
    private void addCafeNorth(final long id, final String merchant, final double miles,
            final Long... categories) {
        final ApiState.LocationRecord cafe = state.addLocation(id, id, merchant,
                LATITUDE + miles * 1609.344 / METERS_PER_DEGREE, LONGITUDE);
        cafe.name = merchant + " " + id;
        cafe.streetAddress = id + " N State St";
        cafe.locality = "Chicago";
        cafe.region = "IL";
        cafe.postalCode = "60610";
        cafe.phone = "(312) 555-010" + id;
        cafe.hours = "Mon-Fri 7:00am-7:00pm";
        // The category ids passed as varargs; passing none leaves the café without a category.
        cafe.categories.addAll(Arrays.asList(categories));
    }

    /**
     * @return the rows of the list: a distance header as "[header]", a location by its merchant.
     */
    private static List<String> rows(final ListView list) {
        final List<String> rows = new ArrayList<>();
        final ListAdapter adapter = list.getAdapter();
        // Before the list has an adapter, the result is an empty list.
        if (null != adapter) {
            // Starts after the header views and stops before the footer views that the ListView
            // wraps around the adapter, such as a footer shown while pages load, so only content
            // rows are read.
            for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                final View row = adapter.getView(i, null, list);
                // A null item marks a distance header, recorded in brackets. Any other row is
                // recorded by its text1, which is the merchant.
                final Object item = adapter.getItem(i);
                final TextView text = row.findViewById(android.R.id.text1);
                rows.add(null == item ? "[" + text.getText() + "]" : text.getText().toString());
            }
        }
        return rows;
    }

    private static long locationCount(final ListView list) {
        // Counts only location rows by dropping the bracketed headers, so the waits can compare
        // against the number of cafés.
        return rows(list).stream().filter(r -> !r.startsWith("[")).count();
    }

    @Test
    public void listsEveryPageNearestFirstAndFilters() throws Exception {
        // Added out of both distance order and id order, so the expected order can only come from
        // sorting by distance: 0.5, then 1.2, then 3.0 miles.
        addCafeNorth(3, "Lincoln Park Tea", 3.0, 1L);
        addCafeNorth(1, "Michigan Tea", 0.5, 1L, 2L);
        addCafeNorth(2, "Union Bakery", 1.2, 2L);

        final Intent intent =
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_all_places);
        final AllLocationsListActivity activity =
                Robolectric.buildActivity(AllLocationsListActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(android.R.id.list);
        // Reaching three needs the second page, at two locations per page.
        AppStart.idleUntil(() -> locationCount(list) == 3);

        // Each café falls under the first band that holds it: 0.5 miles under 1 mile, 1.2 under 2
        // miles, 3.0 under 5 miles. Only the top header adds "of you".
        assertEquals(Arrays.asList("[Within 1 mile of you]", "Michigan Tea", "[Within 2 miles]",
                "Union Bakery", "[Within 5 miles]", "Lincoln Park Tea"), rows(list));
        final ViewPager featured = activity.findViewById(IdResources.levelup_places_list_featured_pager);
        // One featured page per location, so three here.
        assertEquals(3, featured.getAdapter().getCount());

        // A search narrows the list by merchant name; no match shows the empty state.
        activity.handleUpdatedSearchText("bakery");
        AppStart.idleUntil(() -> locationCount(list) == 1);
        // With Union Bakery alone, its 2-mile header is now the top one, so that header carries
        // "of you".
        assertEquals(Arrays.asList("[Within 2 miles of you]", "Union Bakery"), rows(list));
        activity.handleUpdatedSearchText("sushi");
        AppStart.idleUntil(() -> locationCount(list) == 0);
        final TextView empty = activity.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(LevelUpStringIds.levelup_locations_list_none_nearby),
                empty.getText().toString());
        // A null search removes the filter, and the waits bring back all three locations.
        activity.handleUpdatedSearchText(null);
        AppStart.idleUntil(() -> locationCount(list) == 3);

        // The categories, loaded from the stand-in, filter the list: position 0 is all
        // locations, then the categories by name (Bakery, Tea).
        final android.support.v7.app.ActionBar bar = activity.getSupportActionBar();
        // Three items: the all-locations entry plus the two categories.
        AppStart.idleUntil(() -> bar.getNavigationItemCount() == 3);
        // Position 1 is Bakery (id 2). Michigan Tea stays because it has both ids 1 and 2, and
        // Lincoln Park Tea, with only 1, drops out.
        bar.setSelectedNavigationItem(1);
        AppStart.idleUntil(() -> locationCount(list) == 2);
        assertEquals(Arrays.asList("[Within 1 mile of you]", "Michigan Tea", "[Within 2 miles]",
                "Union Bakery"), rows(list));
    }

    /**
     * Adds two cafés on top of whatever the test seeded, opens the screen, and waits until every
     * location in the state is listed, which also covers cafés a test added first. The ListView is
     * passed back through the one-element array because the method returns the activity.
     */
    private AllLocationsListActivity openAllLocations(final ListView[] list) throws Exception {
        addCafeNorth(1, "Michigan Tea", 0.5, 1L);
        addCafeNorth(2, "Union Bakery", 1.2, 2L);
        final Intent intent =
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_all_places);
        final AllLocationsListActivity activity =
                Robolectric.buildActivity(AllLocationsListActivity.class, intent).setup().get();
        list[0] = activity.findViewById(android.R.id.list);
        AppStart.idleUntil(() -> locationCount(list[0]) == state.getLocations().size());
        return activity;
    }

    @Test
    public void theMapShowsAMarkerPerLocation() throws Exception {
        final ListView[] list = new ListView[1];
        final AllLocationsListActivity activity = openAllLocations(list);

        // Opens the map through the same menu item id the screen's menu uses.
        activity.onOptionsItemSelected(new RoboMenuItem(IdResources.levelup_places_list_map));
        AppStart.idleUntil(() -> null != activity.findViewById(IdResources.levelup_locations_map));
        final LocationManager manager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Feeds the device's position to the location manager's shadow before the markers are
        // awaited.
        shadowOf(manager).simulateLocation(device);
        final ViewGroup map = activity.findViewById(IdResources.levelup_locations_map);
        // One entry per location, each compared by its first text line, which is the merchant.
        AppStart.idleUntil(() -> texts(map).size() == 2);
        assertEquals(Arrays.asList("Michigan Tea", "Union Bakery"), texts(map));
    }

    @Test
    public void aLocationShowsTheCreditThereAndOpensItsFullDetails() throws Exception {
        // Jane's order at Michigan Tea has earned its program's $3.00 reward: her credit there.
        state.setLoyaltyProgram(1, 1000, 300);
        state.addOrder(state.findUserByEmail("jane@example.com").id, "Michigan Tea",
                "Michigan Tea 1", 1000, 0).merchantId = 1L;
        state.setLoyaltyProgram(3, 1000, 100);
        state.addOrder(state.findUserByEmail("jane@example.com").id, "Evanston Tea",
                "Evanston Tea 3", 1000, 0).merchantId = 3L;
        // Six cafés between 2.4 and 2.9 miles, plus Evanston Tea at 12 miles, so Evanston's row is
        // the last one and far from Michigan Tea's.
        for (int i = 4; i < 10; i++) {
            addCafeNorth(i, "Far Tea " + i, 2.0 + i * 0.1);
        }
        addCafeNorth(3, "Evanston Tea", 12.0);
        final ListView[] list = new ListView[1];
        final AllLocationsListActivity activity = openAllLocations(list);
        // Michigan Tea, at 0.5 miles, is the nearest, so it sits just after the first distance
        // header, at 1 plus any header views.
        final int michigan = 1 + list[0].getHeaderViewsCount();
        final TextView[] credit = new TextView[1];
        // The credit text arrives after the row is built, so each poll builds the row again until
        // its text is not empty. The array keeps the last view for the assertion.
        AppStart.idleUntil(() -> (credit[0] = list[0].getAdapter().getView(michigan, null, list[0])
                .findViewById(IdResources.levelup_list_item_credit_text)).length() > 0);
        assertEquals("$3.00 credit available", credit[0].getText().toString());
        // A row made for Michigan Tea and scrolled down to Evanston Tea, below the screen, shows
        // Evanston Tea's credit, and Michigan Tea keeps its own.
        final int evanston = list[0].getAdapter().getCount() - list[0].getFooterViewsCount() - 1;
        final View row = list[0].getAdapter().getView(michigan, null, list[0]);
        // Passing the Michigan Tea row as convertView reuses it the way a recycled row would be.
        // The checks then confirm that the credit follows the new location and that a fresh
        // Michigan Tea row still shows its own.
        final TextView reused = list[0].getAdapter().getView(evanston, row, list[0])
                .findViewById(IdResources.levelup_list_item_credit_text);
        AppStart.idleUntil(() -> reused.length() > 0);
        assertEquals("$1.00 credit available", reused.getText().toString());
        assertEquals("$3.00 credit available", ((TextView) list[0].getAdapter()
                .getView(michigan, null, list[0])
                .findViewById(IdResources.levelup_list_item_credit_text)).getText().toString());

        // The click must start the full details screen. Its intent is then built into that
        // activity to check that it carries location 1's phone and address.
        list[0].performItemClick(null, michigan, 0);
        final Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_location_full_details),
                details.getComponent().getClassName());
        final LocationFullDetailsActivity full =
                Robolectric.buildActivity(LocationFullDetailsActivity.class, details).setup().get();
        final TextView phone = full.findViewById(IdResources.levelup_location_phone);
        AppStart.idleUntil(() -> phone.getText().length() > 0);
        assertEquals("(312) 555-0101", phone.getText().toString());
        assertEquals("1 N State St",
                ((TextView) full.findViewById(IdResources.levelup_location_address1)).getText().toString());
    }

    /**
     * Walks the tree depth first and keeps the first line of each TextView, so a label with extra
     * lines under the name compares by the name alone. Views that are neither TextView nor
     * ViewGroup add nothing.
     */
    private static List<String> texts(final View view) {
        final List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString().split("\n")[0]);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
