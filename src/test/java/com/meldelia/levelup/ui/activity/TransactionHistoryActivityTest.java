/*
 * Exercises the transaction history and receipt screens against orders added to an ApiStandIn
 * server for a signed-in user. Each test opens the activity from its intent. It then polls with
 * AppStart.idleUntil while the list fills from the server, since the adapter is absent or short
 * until a page arrives. Amounts are compared with strings from MonetaryValue, so the expectations
 * follow the app's own currency formatting.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.provider.OrderTable;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.ActivityIntents;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transaction history: the user's orders from the server, newest first, paged on scroll, each
 * opening its receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private ApiState.UserRecord jane;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        jane = api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    private TransactionHistoryActivity openHistory() {
        return Robolectric.buildActivity(TransactionHistoryActivity.class,
                ActivityIntents.createIntent(context,
                        LevelUpStringIds.levelup_activity_transaction_history)).setup().get();
    }

    private static String text(final View root, final int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Formats a cent amount the way the screens do, with the currency symbol; 550 cents becomes
     * the app's rendering of 5.50.
     */
    private static String money(final Context context, final long cents) {
        return new MonetaryValue(cents).getFormattedAmountWithCurrencySymbol(context);
    }

    @Test
    public void theHistoryListsTheOrdersNewestFirstAndARowOpensItsReceipt() throws Exception {
        // The fourth and fifth arguments are spend and tip in cents, as the receipt assertions
        // below show (500 and 50).
        api.getState().addOrder(jane.id, "Argo Tea", "Union Station", 350, 0);
        final ApiState.OrderRecord latest =
                api.getState().addOrder(jane.id, "Argo Tea", "Michigan Ave", 500, 50);
        // Credit applied and earned are set after creation; the receipt reads them back.
        latest.creditAppliedAmount = 100;
        latest.creditEarnedAmount = 25;

        final TransactionHistoryActivity history = openHistory();
        final ListView list = history.findViewById(android.R.id.list);
        // Waits for both orders and for the content view to become visible, so the empty or
        // loading state is over.
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2
                && history.findViewById(IdResources.levelup_fragment_content).getVisibility()
                        == View.VISIBLE);

        // A null convertView makes the adapter build a fresh row for reading.
        final View first = list.getAdapter().getView(0, null, list);
        // The order added last comes first.
        assertEquals("Michigan Ave", text(first, android.R.id.text2));
        // The row shows spend plus tip, 500 + 50 = 550; the applied credit is not taken off here.
        assertEquals(money(context, 550), text(first, IdResources.levelup_list_item_order_text3));
        assertEquals("Union Station",
                text(list.getAdapter().getView(1, null, list), android.R.id.text2));

        // The click passes position 0 and the adapter's id for that row.
        list.performItemClick(first, 0, list.getAdapter().getItemId(0));
        final Intent receiptIntent = shadowOf(history).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_receipt),
                receiptIntent.getComponent().getClassName());

        final ReceiptActivity receipt =
                Robolectric.buildActivity(ReceiptActivity.class, receiptIntent).setup().get();
        // Polls until the total is non-empty, since the receipt fills in after its own request
        // answers.
        AppStart.idleUntil(() -> receipt.findViewById(R.id.levelup_receipt_total) != null
                && text(receipt.getWindow().getDecorView(), R.id.levelup_receipt_total).length() > 0);
        final View screen = receipt.getWindow().getDecorView();
        assertEquals("Michigan Ave", text(screen, R.id.levelup_receipt_location));
        assertEquals(money(context, 500), text(screen, R.id.levelup_receipt_spend));
        assertEquals(money(context, 50), text(screen, R.id.levelup_receipt_tip));
        assertEquals(money(context, 100), text(screen, R.id.levelup_receipt_credit));
        // The receipt total takes off the applied credit: 500 + 50 − 100 = 450.
        assertEquals(money(context, 450), text(screen, R.id.levelup_receipt_total));
        // The earned line formats the 25 cents of earned credit into the loyalty-earned string.
        assertEquals(context.getString(LevelUpStringIds.levelup_receipt_loyalty_earned_format,
                money(context, 25)), text(screen, R.id.levelup_receipt_earned));
    }

    @Test
    public void scrollingNearTheEndOfAPageLoadsTheNextOne() throws Exception {
        // Adds fifteen orders with spends of 100 to 1500 cents; "Cafe 1" is added first, so it is
        // the oldest.
        for (int i = 1; i <= 15; i++) {
            api.getState().addOrder(jane.id, "Argo Tea", "Cafe " + i, 100 * i, 0);
        }
        final TransactionHistoryActivity history = openHistory();
        final ListView list = history.findViewById(android.R.id.list);
        // The first page holds ten orders.
        AppStart.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);

        // Laying the list out shows its last rows, which asks for the next page.
        final View root = history.getWindow().getDecorView();
        // Each poll lays the view tree out again, because the next page is asked for only when the
        // list lays out its last rows.
        AppStart.idleUntil(() -> {
            AppStart.layOut(root);
            return list.getAdapter().getCount() == 15;
        });
        // Position 14 is the last row, and it holds the oldest order, so newest-first order holds
        // across pages.
        assertEquals("Cafe 1",
                text(list.getAdapter().getView(14, null, list), android.R.id.text2));
    }

    @Test
    public void anEmptyHistoryShowsTheEmptyMessage() throws Exception {
        final TransactionHistoryActivity history = openHistory();
        final View content = history.findViewById(IdResources.levelup_fragment_content);
        // Content turns visible only after the empty answer from the server has been handled.
        AppStart.idleUntil(() -> content.getVisibility() == View.VISIBLE);

        final TextView empty = history.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(LevelUpStringIds.levelup_empty_transaction_history_message),
                empty.getText().toString());
    }
}
