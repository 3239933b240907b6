package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.apistandin.OrderAheadHandler;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.ApiKeyHelper;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemsContract;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.AppIdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.function.Predicate;

/**
 * Order ahead from the start of the screen: the nearest café's menu, a latte that needs its milk
 * chosen, the cart reviewed with its total, and the order placed, which the pay screen's line
 * opens again; a past order refills the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAheadActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private long janeId;
    private ApiState.LocationRecord cafe;
    private ActivityController<OrderAheadActivity> screen;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        final ApiState state = api.getState();
        final ApiState.UserRecord jane = state.addUser("jane@example.com", "secret1", "Jane", "Doe");
        jane.phone = "3125550123";
        janeId = jane.id;
        AppStart.signIn(state, jane.id);
        cafe = state.getLocations().get(0);
        OrderAheadHandler.addMenu(state, cafe, "http://" + api.getAuthority(), 1).addCategory(10, "Tea").addItem(100, "Green Tea Latte", 450)
                .addOptionGroup(200, "Milk", 1, 1L).addOption(201, "Soy", 50)
                .addOption(202, "Whole", 0);
    }

    @After
    public void tearDown() {
        // The screen goes away as it would behind the completed order, so its cart callbacks
        // end before the stand-in does.
        if (null != screen) {
            screen.pause().stop().destroy();
        }
        api.stop();
    }

    /** Refreshes the app's constants from the API, as the pay screen does when the app starts. */
    private static void refreshAppConstants(final OrderAheadActivity activity) {
        final LevelUpRequest request = new LevelUpRequest(activity, HttpMethod.GET, "v15",
                "white_label_apps/" + AppIdHelper.getAppId(activity),
                Collections.singletonMap("api_key", ApiKeyHelper.getApiKey(activity)), null,
                new AccessTokenCacheRetriever());
        LevelUpWorkerFragment.addIfAbsent(activity.getSupportFragmentManager(), request,
                new AppConstantsRefreshCallback(request, AppConstantsRefreshCallback.class.getName()));
    }

    /** @return the shown view whose text is the given one, or null. */
    private static TextView find(final View view, final String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text, and taps it (or the row it is in). */
    private static void tap(final OrderAheadActivity activity, final String text)
            throws Exception {
        View view = shown(activity, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppStart.idleUntil(() -> true);
    }

    /** Waits until the screen shows the text, and gives its view. */
    private static View shown(final OrderAheadActivity activity, final String text)
            throws Exception {
        final View root = activity.getWindow().getDecorView();
        AppStart.idleUntil(() -> {
            try {
                // The cart is written by the app's content provider service.
                AppStart.runStartedServices();
            } catch (final Exception e) {
                throw new IllegalStateException(e);
            }
            AppStart.layOut(root);
            return null != find(root, text);
        });
        final View view = find(root, text);
        assertNotNull(text, view);
        return view;
    }

    /** Opens order ahead from the navigation, after the pay screen loaded the app's constants. */
    private OrderAheadActivity open() {
        final Intent intent =
                ActivityIntents.createIntent(context, R.string.levelup_activity_order_ahead);
        screen = Robolectric.buildActivity(OrderAheadActivity.class, intent).setup();
        final OrderAheadActivity activity = screen.get();
        refreshAppConstants(activity);
        return activity;
    }

    @Test
    public void aLatteWithItsMilkChosenIsOrderedAheadAndShowsAsCompleted() throws Exception {
        final OrderAheadActivity activity = open();
        tap(activity, "Green Tea Latte");
        // Milk must be chosen: the code's message shows and adding does nothing.
        assertNotNull(find(activity.getWindow().getDecorView(),
                "Please make the required choices."));
        tap(activity, "Add to Order $4.50");
        tap(activity, "Soy");
        // Another milk takes the place of the first.
        tap(activity, "Whole");
        shown(activity, "Add to Order $4.50");
        tap(activity, "Soy");
        tap(activity, "Add to Order $5.00");

        tap(activity, "Review Order ($5.00)");
        tap(activity, "Place Order $5.76");

        AppStart.idleUntil(() -> null != shadowOf(activity).peekNextStartedActivity());
        final Intent completed = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompletedOrderActivity.class.getName(),
                completed.getComponent().getClassName());
        // Back on this screen, the progress shown while the order was placed is gone.
        AppStart.idleUntil(() -> true);
        assertNull(activity.getSupportFragmentManager()
                .findFragmentByTag(ProgressDialogFragment.class.getName()));
        final CompletedOrderActivity shown =
                Robolectric.buildActivity(CompletedOrderActivity.class, completed).setup().get();
        final View root = shown.getWindow().getDecorView();
        AppStart.layOut(root);
        assertNotNull(find(root, "101"));
        assertNotNull(find(root, "Soy"));
        // The order joins the user's history, and the pay screen's line, which opens it again.
        assertEquals(1, api.getState().getOrders(janeId).size());
        api.getState().setCardOnFile(janeId, "4242", false);
        final ActivityController<LevelUpCodeActivity> pay = Robolectric.buildActivity(
                LevelUpCodeActivity.class,
                ActivityIntents.createIntent(context, R.string.levelup_activity_code_screen))
                .setup();
        final TextView line = pay.get().findViewById(R.id.levelup_payment_token_message);
        AppStart.idleUntil(() -> line.getVisibility() == View.VISIBLE);
        assertTrue(line.getText().toString(),
                line.getText().toString().startsWith("Order 101: ready "));
        line.performClick();
        final View again = Robolectric.buildActivity(CompletedOrderActivity.class,
                shadowOf(pay.get()).getNextStartedActivity()).setup().get().getWindow()
                .getDecorView();
        AppStart.idleUntil(() -> {
            AppStart.layOut(again);
            return null != find(again, "101");
        });
        assertNotNull(find(again, "101"));
        pay.pause().stop().destroy();
    }

    /** Adds a $4.50 latte with whole milk to the cart from the menu. */
    private static void addLatteWithWholeMilk(final OrderAheadActivity activity)
            throws Exception {
        tap(activity, "Green Tea Latte");
        tap(activity, "Whole");
        tap(activity, "Add to Order $4.50");
    }

    /** Lays the screen out until the stand-in has priced an order that passes the test. */
    private OrderAheadHandler.AheadOrderRecord awaitPriced(final OrderAheadActivity activity,
            final Predicate<OrderAheadHandler.AheadOrderRecord> test) throws Exception {
        final View root = activity.getWindow().getDecorView();
        final OrderAheadHandler.AheadOrderRecord[] found = new OrderAheadHandler.AheadOrderRecord[1];
        AppStart.idleUntil(() -> {
            AppStart.layOut(root);
            synchronized (api.getState()) {
                for (final OrderAheadHandler.AheadOrderRecord order
                        : api.getState().orderAhead.orders.values()) {
                    found[0] = order.priced && test.test(order) ? order : found[0];
                }
            }
            return null != found[0];
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** Chooses the first time after "as soon as possible" in review, and waits for its price. */
    private void chooseTheFirstReadyTimeSlot(final OrderAheadActivity activity) throws Exception {
        ((Spinner) activity.findViewById(
                R.id.levelup_order_ahead_review_order_ready_time_picker_spinner)).setSelection(1);
        awaitPriced(activity, order -> null != order.desiredReadyTime);
        shown(activity, "Place Order $5.21");
    }

    @Test
    public void theReadyTimeInstructionsAndTipChosenInReviewArePricedAndSent() throws Exception {
        final OrderAheadActivity activity = open();
        addLatteWithWholeMilk(activity);
        tap(activity, "Review Order ($4.50)");
        shown(activity, "Place Order $5.21");
        // The café's record prices it: 10.25 % tax on $4.50 is $0.46, and its $0.25 service fee.
        shown(activity, "$0.46");
        shown(activity, "$0.25");

        // Each choice is saved to the cart and reprices the order.
        chooseTheFirstReadyTimeSlot(activity);
        final EditText instructions = activity.findViewById(
                R.id.levelup_order_ahead_review_order_special_instructions_text);
        instructions.setText("Extra hot");
        instructions.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitPriced(activity, order -> "Extra hot".equals(order.specialInstructions));
        shown(activity, "Place Order $5.21");
        // 15 % of $4.50 is $0.68.
        ((Spinner) activity.findViewById(R.id.levelup_order_ahead_review_order_summary_tip_picker))
                .setSelection(2);
        shown(activity, "$0.68");
        tap(activity, "Place Order $5.89");

        AppStart.idleUntil(() -> null != shadowOf(activity).peekNextStartedActivity());
        final OrderAheadHandler.AheadOrderRecord placed = awaitPriced(activity, order -> order.placed);
        assertEquals(68, placed.tipCents);
        assertEquals("Extra hot", placed.specialInstructions);
        assertNotNull(placed.desiredReadyTime);
    }

    @Test
    public void aReadyTimeTheCafeCanNoLongerMeetIsClearedAndNotPlaced() throws Exception {
        final OrderAheadActivity activity = open();
        addLatteWithWholeMilk(activity);
        tap(activity, "Review Order ($4.50)");
        shown(activity, "Place Order $5.21");
        chooseTheFirstReadyTimeSlot(activity);
        // The café gets busy: its soonest time is now after the time chosen. Changed
        // instructions send the order again before it is placed; the café refuses its time.
        synchronized (api.getState()) {
            cafe.preparationMinutes = 600;
        }
        final EditText instructions = activity.findViewById(
                R.id.levelup_order_ahead_review_order_special_instructions_text);
        instructions.setText("Extra hot");
        tap(activity, "Place Order $5.21");
        awaitPriced(activity, order -> null == order.desiredReadyTime
                && "Extra hot".equals(order.specialInstructions));
        AppStart.idleUntil(() -> true);
        assertEquals(0, api.getState().getOrders(janeId).size());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void thePickupPickerLeftWhileItLoadsListsTheCafesWhenBack() throws Exception {
        AppStart.placeDevice(41.88, -87.63);
        final OrderAheadActivity activity = open();
        AppStart.idleUntil(() -> null != find(activity.getWindow().getDecorView(),
                cafe.streetAddress));
        activity.findViewById(R.id.levelup_order_ahead_location_picker).performClick();
        // The screen is left once the picker has sent its request, and before the answer.
        final String request = AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback
                .class.getName();
        for (int i = 0; i < 5000
                && null == activity.getSupportFragmentManager().findFragmentByTag(request); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        screen.pause().stop();
        screen.restart().resume();
        final ListView list = activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractPickupLocationPickerFragment.class.getName()).getView()
                .findViewById(android.R.id.list);
        AppStart.idleUntil(() -> 0 == list.getFooterViewsCount());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(api.getState().getLocations().size(), list.getAdapter().getCount());
    }

    @Test
    public void aPastOrderChosenOnTheMenuRefillsTheCartForReview() throws Exception {
        OrderAheadHandler.addCompletedOrder(api.getState(), janeId, cafe, 100,
                Collections.singletonList(201L), 2);
        final OrderAheadActivity activity = open();

        // The past orders tab comes first: two soy lattes for $10.00.
        tap(activity, "$10.00");
        tap(activity, "Place Order $11.28");
        AppStart.idleUntil(() -> null != shadowOf(activity).peekNextStartedActivity());
        assertEquals(2, api.getState().getOrders(janeId).size());
    }

    /** Fills the add address form with a Chicago street and the postal code, and sends it. */
    private static void addAddress(final OrderAheadActivity activity, final String postalCode) {
        final String[] address = { "16 W Randolph St", "Chicago", "IL", postalCode };
        final int[] fields = { R.id.levelup_delivery_address_street_address,
                R.id.levelup_delivery_address_locality, R.id.levelup_delivery_address_region,
                R.id.levelup_delivery_address_postal_code };
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(address[i]);
        }
        activity.findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void anAddressNoCafeDeliversToShowsTheMenuError() throws Exception {
        final OrderAheadActivity activity = open();
        tap(activity, "Delivery");
        AppStart.idleUntil(() -> null != activity.findViewById(R.id.levelup_delivery_address_postal_code));
        // The five fields, in order, show their hints.
        final ViewGroup form = (ViewGroup) activity
                .findViewById(R.id.levelup_delivery_address_postal_code).getParent();
        final int[] hints = { R.string.levelup_delivery_address_add_hint_street_address,
                R.string.levelup_delivery_address_add_hint_extended_address,
                R.string.levelup_delivery_address_add_hint_locality,
                R.string.levelup_delivery_address_add_hint_region,
                R.string.levelup_delivery_address_add_hint_postal_code };
        for (int i = 0; i < hints.length; i++) {
            assertEquals(context.getString(hints[i]),
                    ((EditText) form.getChildAt(i)).getHint().toString());
        }
        addAddress(activity, "60622");
        shown(activity, "No location delivers to this address.");
    }

    @Test
    public void deliveryClearsTheCartAndTakesAnOrderToAnAddedAddress() throws Exception {
        final OrderAheadActivity activity = open();
        addLatteWithWholeMilk(activity);

        // Switching to delivery with a full cart asks first; confirming empties it.
        shown(activity, "Review Order ($4.50)");
        AppStart.idleUntil(() -> null != activity.mCartItems && !activity.mCartItems.isEmpty());
        tap(activity, "Delivery");
        AppStart.idleUntil(() -> null != ShadowDialog.getLatestDialog());
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.idleUntil(() -> null != activity.findViewById(R.id.levelup_delivery_address_postal_code));
        AppStart.runStartedServices();
        try (Cursor cart = context.getContentResolver().query(
                OrderAheadCartItemsContract.getOrderAheadCartItemsUri(context), null, null, null,
                null)) {
            assertEquals(0, cart.getCount());
        }

        // The postal code is required: the form says so and sends nothing.
        addAddress(activity, "");
        assertNotNull(((EditText) activity.findViewById(R.id.levelup_delivery_address_postal_code))
                .getError());
        assertEquals(0, api.getState().orderAhead.addresses.size());

        // The café in the address's postal code delivers: its menu shows, and the order is sent.
        addAddress(activity, "60601");
        addLatteWithWholeMilk(activity);
        tap(activity, "Review Order ($4.50)");
        tap(activity, "Place Order $5.21");
        AppStart.idleUntil(() -> null != shadowOf(activity).peekNextStartedActivity());
        final OrderAheadHandler.AheadOrderRecord order =
                api.getState().orderAhead.orders.values().iterator().next();
        assertEquals("DELIVERY", order.fulfillmentType);
        assertEquals(Long.valueOf(1), order.deliveryAddressId);
        assertEquals(cafe.id, order.location.id);
    }
}
