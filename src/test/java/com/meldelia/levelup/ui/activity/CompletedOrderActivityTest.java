/*
 * Drives order-ahead end to end. setUp starts a server, signs in a user and adds a menu to the
 * server's first location with one latte item and a milk group the order must choose from. Each
 * test submits an order through OrderSubmitUseCase, may complete it with OrderCompletionUseCase,
 * and opens CompletedOrderActivity on the returned completion URL. run() turns a use case's
 * subscription into a blocking call by idling until it ends; shownText() lays out the recycler and
 * gathers the visible text of its rows for the assertions.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.apistandin.OrderAheadHandler;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.OrderItem;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.DialogMessages;
import com.meldelia.levelup.usecase.BaseUseCase;
import com.meldelia.levelup.usecase.orderahead.OrderCompletionUseCase;
import com.meldelia.levelup.usecase.orderahead.OrderSubmitUseCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;

/**
 * An order placed ahead (submitted, priced and completed through the app's use cases) shows on
 * the completed order screen opened with its URL, the way the pay screen opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompletedOrderActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    /**
     * The server's first location holds the menu and receives every order; the first test sets its
     * pickup instructions before submitting.
     */
    private ApiState.LocationRecord cafe;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        final ApiState state = api.getState();
        final ApiState.UserRecord jane = state.addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(state, jane.id);
        cafe = state.getLocations().get(0);
        // Item 100 costs 450 cents, option 201 adds 50 and option 202 adds 0, so a soy latte is
        // 500 cents. The menu URL is built from the server's authority.
        OrderAheadHandler.addMenu(state, cafe, "http://" + api.getAuthority(), 1)
                .addCategory(10, "Tea").addItem(100, "Green Tea Latte", 450)
                .addOptionGroup(200, "Milk", 1, 1L).addOption(201, "Soy", 50)
                .addOption(202, "Whole", 0);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Runs a use case and waits for its last result. */
    private static <T> ApiResult<T> run(final BaseUseCase<ApiResult<T>> useCase)
            throws InterruptedException {
        // Every onNext result is kept and only the last is returned, so a use case that emits
        // several results is judged by its final one. If none is emitted, the get at the end
        // throws.
        final List<ApiResult<T>> results = new ArrayList<>();
        final boolean[] done = new boolean[1];
        useCase.subscribe(new Subscriber<ApiResult<T>>() {
            @Override
            public void onCompleted() {
                done[0] = true;
            }

            @Override
            public void onError(final Throwable e) {
                // An error also ends the wait, and the Throwable is rethrown wrapped in an
                // AssertionError.
                done[0] = true;
                throw new AssertionError(e);
            }

            @Override
            public void onNext(final ApiResult<T> result) {
                results.add(result);
            }
        });
        // The wait ends as soon as onCompleted or onError has set the flag.
        AppStart.idleUntil(() -> done[0]);
        return results.get(results.size() - 1);
    }

    /**
     * Builds a pickup order for two of item 100 at the test location with the given option ids, a
     * note and a 100-cent tip. With no ids the milk group is left unchosen.
     */
    private Order latte(final Long... optionIds) {
        return new Order(new OrderConveyance(null, null, OrderConveyance.FulfillmentType.PICKUP),
                Arrays.asList(new OrderItem(100, Arrays.asList(optionIds), 2, null)), cafe.id,
                "Extra napkins", new MonetaryValue(100));
    }

    /**
     * The completion URL is put into the named intent before the activity is built, so it is
     * already there when the activity is created.
     */
    private CompletedOrderActivity open(final String orderUrl) {
        final Intent intent =
                ActivityIntents.createIntent(context, R.string.levelup_activity_completed_order);
        CompletedOrderActivity.putCompletedOrderUrl(intent, orderUrl);
        return Robolectric.buildActivity(CompletedOrderActivity.class, intent).setup().get();
    }

    /** @return the text of every row the list shows, laid out on a tall screen. */
    private static String shownText(final CompletedOrderActivity activity) {
        // AppStart.layOut runs first so the recycler has created its rows. collect() then walks
        // the tree depth-first, appending each visible TextView's text and a newline and skipping
        // invisible ones.
        final ViewGroup list =
                activity.findViewById(R.id.levelup_order_ahead_completed_order_recycler);
        AppStart.layOut(list);
        final StringBuilder text = new StringBuilder();
        collect(list, text);
        return text.toString();
    }

    private static void collect(final View view, final StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void aPlacedOrderShowsItsNumberItemsAndReadyTime() throws Exception {
        cafe.pickupInstructions = "Pick up your order at the tea bar.";
        final LevelUpApiClient client = new LevelUpApiClient(context);
        // 2 × (450 + 50) = 1000 cents of items, and adding 100, 103 and 25 gives the 1228 asserted
        // below. 10.25 % of 1000 is 102.5, which the pricing rounds to 103.
        final ApiResult<ViewableOrder> priced = run(new OrderSubmitUseCase(client, latte(201L)));
        // Two lattes with soy milk at $5.00, the $1.00 tip, the café's 10.25 % tax ($1.03) and
        // its $0.25 fee.
        assertEquals(1228, priced.value.getTotalAmount().getAmount());
        // Completing the priced order places it, and the server answers with order number 101.
        final ApiResult<CompletedOrder> completed =
                run(new OrderCompletionUseCase(client, priced.value));
        assertEquals("101", completed.value.getOrderNumber());

        // Opens the screen on the URL the pay screen would pass. The test waits for the "Order
        // Number" label, then checks the ready time, number, location name, item line with its
        // quantity and chosen option, and the pickup instructions.
        final CompletedOrderActivity activity = open(priced.value.getOrderCompletionUrl());
        AppStart.idleUntil(() -> shownText(activity).contains("Order Number"));
        final String shown = shownText(activity);
        assertTrue(shown, shown.contains("Ready At"));
        assertTrue(shown, shown.contains("101"));
        assertTrue(shown, shown.contains(cafe.name));
        assertTrue(shown, shown.contains("Green Tea Latte (2)\nSoy"));
        assertTrue(shown, shown.contains("Pick up your order at the tea bar."));
    }

    @Test
    public void aLatteWithoutItsRequiredMilkIsRefused() throws Exception {
        // latte() with no option ids leaves the required Milk group empty, so the order is
        // refused, and DialogMessages turns the response into the message asserted.
        final ApiResult<ViewableOrder> refused =
                run(new OrderSubmitUseCase(new LevelUpApiClient(context), latte()));
        assertFalse(refused.response.isSuccessful());
        assertEquals("Choose Milk for Green Tea Latte.",
                DialogMessages.getMessage(context, refused.response));
    }

    @Test
    public void anOrderNotYetPlacedShowsTheServersError() throws Exception {
        // Option 202 satisfies the milk group, so this order is priced but never completed.
        // Opening its completion URL yields the server's error, which the activity shows in an
        // alert dialog.
        final ApiResult<ViewableOrder> priced =
                run(new OrderSubmitUseCase(new LevelUpApiClient(context), latte(202L)));
        open(priced.value.getOrderCompletionUrl());
        AppStart.idleUntil(() -> null != ShadowAlertDialog.getLatestAlertDialog());
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The order has not been placed.",
                org.robolectric.Shadows.shadowOf(dialog).getMessage().toString());
    }
}
