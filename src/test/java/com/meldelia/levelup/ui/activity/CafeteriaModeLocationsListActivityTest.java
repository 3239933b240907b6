/*
 * Builds its own ApiState with an app and two locations under different merchants, starts the
 * server on it, signs in a user and places the device near both locations. Each test then adds or
 * withholds an order and opens the list from the home screen's drawer. names() reads the rows back
 * through the list's adapter, so the assertions see what the adapter would draw, independent of
 * what is laid out on screen.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cafeteria mode's locations list, opened from the home screen's drawer by a signed-in user: it shows
 * the locations of the merchant of the user's latest order, or its own "no order" text.
 */
@RunWith(RobolectricTestRunner.class)
public class CafeteriaModeLocationsListActivityTest {

    /**
     * The device sits here. The two locations lie 0.01 and 0.02 degrees of latitude north of it,
     * about 1.1 km and 2.2 km away, at the same longitude.
     */
    private static final double LATITUDE = 41.88;
    private static final double LONGITUDE = -87.63;

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiState state;
    private ApiStandIn api;
    private ApiState.UserRecord jane;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        state = new ApiState();
        // Registers the app under ApiStandIn's default app id and API key.
        state.addApp(ApiStandIn.DEFAULT_APP_ID, ApiStandIn.DEFAULT_API_KEY, "Argo Tea");
        state.addLocation(1, 1, "Argo Tea", LATITUDE + 0.01, LONGITUDE).name = "Argo Tea Loop";
        // The second location is the one the first test's order reaches through merchantId 2.
        // Setting name on the returned record gives the text that the rows show.
        state.addLocation(2, 2, "Union Bakery", LATITUDE + 0.02, LONGITUDE).name = "Union Bakery";
        api = AppStart.startApi(state);
        jane = state.addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(state, jane.id);

        // Sets the device's position near both locations before any screen opens.
        AppStart.placeDevice(LATITUDE, LONGITUDE);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * Opens the home screen and reaches the list through its drawer entry, the way a user does,
     * returning the activity that entry started.
     */
    private CafeteriaModeLocationsListActivity open() throws Exception {
        return AppStart.openFromDrawer(AppStart.openHome(),
                LevelUpStringIds.levelup_activity_cafeteria_mode_locations_list);
    }

    /**
     * Returns an empty list while the adapter is unset. Null items are skipped, and each remaining
     * row is built with a null convertView, so its name view is read from a freshly made row.
     */
    private static List<String> names(final ListView list) {
        final List<String> names = new ArrayList<>();
        final ListAdapter adapter = list.getAdapter();
        for (int i = 0; null != adapter && i < adapter.getCount(); i++) {
            if (null != adapter.getItem(i)) {
                final View row = adapter.getView(i, null, list);
                names.add(((TextView) row.findViewById(IdResources.levelup_location_name))
                        .getText().toString());
            }
        }
        return names;
    }

    @Test
    public void showsTheLocationsOfTheLatestOrdersMerchant() throws Exception {
        // The order's merchantId of 2 selects the merchant, so only its location is listed, not
        // the nearer location of merchant 1.
        state.addOrder(jane.id, "Union Bakery", "Union Bakery", 350, 0).merchantId = 2L;

        final CafeteriaModeLocationsListActivity activity = open();
        final ListView list = activity.findViewById(android.R.id.list);
        // The rows fill in only after loading, so the test waits for a first name.
        AppStart.idleUntil(() -> !names(list).isEmpty());

        assertEquals(Arrays.asList("Union Bakery"), names(list));
        // With an order present, the no-orders view stays GONE.
        assertEquals(View.GONE, activity.findViewById(
                IdResources.levelup_cafeteria_mode_locations_list_no_orders).getVisibility());
    }

    @Test
    public void withoutOrdersShowsItsNoOrderText() throws Exception {
        final CafeteriaModeLocationsListActivity activity = open();
        final View noOrders =
                activity.findViewById(IdResources.levelup_cafeteria_mode_locations_list_no_orders);
        // With no orders, the no-orders view becomes visible, and its text is the format string
        // filled in with the app's name.
        AppStart.idleUntil(() -> View.VISIBLE == noOrders.getVisibility());

        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertEquals(context.getString(
                LevelUpStringIds.levelup_cafeteria_mode_locations_list_no_order_text_format,
                context.getString(LevelUpStringIds.app_name)),
                ((TextView) activity.findViewById(IdResources.levelup_locations_list_no_order_text))
                        .getText().toString());
    }
}
