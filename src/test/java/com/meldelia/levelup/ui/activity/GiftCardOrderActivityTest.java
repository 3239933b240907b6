/*
 * Drives the gift card order screen end to end against a local api server whose state the tests
 * both seed and read back. setUp starts a fresh process and api for each test, and a test then
 * signs a user in through that state and opens GiftCardOrderActivity, either from the home drawer
 * or by a direct intent. The form is filled with fill and submitted with button1 clicks. Each
 * check covers both the views on screen and the gift card orders the server state recorded, so a
 * test tells "shown" apart from "sent". awaitForm must come before any fill, because button1 stays
 * disabled until the screen has loaded; for a user without a payment method it stays disabled.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.navigation.NavigationListGiftCardOrderFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Gift card order: a user with a card orders a gift card for a recipient and sees it sent; a bad
 * form is refused field by field; a user without a way to pay is offered to add one.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCardOrderActivityTest {

    /** The merchant of the stand-in's Argo Tea cafés. */
    private static final long MERCHANT_ID = 1;

    /**
     * The Robolectric application, used to build intents and to resolve expected strings, so the
     * assertions follow the resources rather than copies of their text.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // Runs before startApi in every test, so each test's sign-in and screens start from a new
        // process state and a new api.
        AppStart.newProcess();
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        // Pairs with startApi in setUp, so each test has one api of its own.
        api.stop();
    }

    /** Opens the screen the way the location details' gift card button does. */
    private GiftCardOrderActivity openOrderScreen() {
        // The intent is resolved from the activity's string id, and putOrderExtras adds merchant
        // id 1 and the merchant's display name, with null as its last argument.
        final Intent intent =
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_gift_card_order);
        GiftCardOrderActivity.putOrderExtras(intent, MERCHANT_ID, "Argo Tea", null);
        // Robolectric's setup() runs the lifecycle through create, start and resume, so the
        // screen's loading has begun when get() returns.
        return Robolectric.buildActivity(GiftCardOrderActivity.class, intent).setup().get();
    }

    /**
     * Sets all four fields on each call, so passing "" clears a field; the validation test relies
     * on this to leave the message empty on its second pass.
     */
    private static void fill(final GiftCardOrderActivity activity, final String amount,
            final String name, final String email, final String message) {
        ((EditText) activity.findViewById(R.id.levelup_gift_card_order_amount)).setText(amount);
        ((EditText) activity.findViewById(R.id.levelup_gift_card_order_name)).setText(name);
        ((EditText) activity.findViewById(R.id.levelup_gift_card_order_email)).setText(email);
        ((EditText) activity.findViewById(R.id.levelup_gift_card_order_message)).setText(message);
    }

    /**
     * The id must name a TextView. toString() turns styled text into a plain String for
     * assertEquals.
     */
    private static String text(final GiftCardOrderActivity activity, final int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void awaitForm(final GiftCardOrderActivity activity) throws Exception {
        // Waits for the positive button to be enabled and then asserts it, so a timeout fails here
        // rather than at a later click on a disabled button.
        AppStart.idleUntil(() -> activity.findViewById(android.R.id.button1).isEnabled());
        assertTrue(activity.findViewById(android.R.id.button1).isEnabled());
    }

    @Test
    public void aUserWithACardOrdersAGiftCardAndSeesItSent() throws Exception {
        // The false flag is the one the debit-only pay screen test sets to true, so this card
        // counts for payment.
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        api.getState().setCardOnFile(jane.id, "4242", false);

        // From the drawer's gift card row, once the app constants name the merchant.
        final GiftCardOrderActivity activity = AppStart.tapDrawerItem(AppStart.openHome(),
                NavigationListGiftCardOrderFragment.class);
        // The drawer path exercises the same form as openOrderScreen, but reaches it from the home
        // screen.
        awaitForm(activity);
        fill(activity, "25", "Sam Smith", "sam@example.com", "Happy birthday!");
        // The first click on button1 only validates and moves to the confirmation; idleMainLooper
        // runs the posted work so the confirmation views exist before they are read.
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        // The confirmation shows the order before it is sent.
        assertEquals("To: Sam Smith (sam@example.com)", text(activity, android.R.id.text1));
        assertEquals("$25.00 at Argo Tea", text(activity, android.R.id.text2));
        assertEquals("Message: Happy birthday!", text(activity, android.R.id.message));
        // No order exists yet, which proves the confirmation step sends nothing.
        assertTrue(api.getState().getGiftCardOrders().isEmpty());

        // button1 is now the confirmation's send button. The order is sent asynchronously, so the
        // test waits for the summary view to appear.
        activity.findViewById(android.R.id.button1).performClick();
        AppStart.idleUntil(() -> null != activity.findViewById(android.R.id.summary));

        assertEquals("You sent a $25.00 Argo Tea gift card to Sam Smith!",
                text(activity, android.R.id.summary));
        assertEquals(1, api.getState().getGiftCardOrders().size());
        final ApiState.GiftCardOrderRecord order = api.getState().getGiftCardOrders().get(0);
        assertEquals(jane.id, order.userId);
        assertEquals(MERCHANT_ID, order.merchantId);
        assertEquals("sam@example.com", order.recipientEmail);
        assertEquals("Sam Smith", order.recipientName);
        assertEquals("Happy birthday!", order.recipientMessage);
        // The amount is stored in cents: "25" typed gives 25 × 100 = 2500, matching the "$25.00"
        // shown.
        assertEquals(2500, order.valueAmount);

        // Tapping text2 on the sent screen finishes the activity.
        activity.findViewById(android.R.id.text2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aBadEmailAndAnEmptyNameAreRefusedWithTheFieldsErrors() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        api.getState().setCardOnFile(jane.id, "4242", false);

        final GiftCardOrderActivity activity = openOrderScreen();
        awaitForm(activity);
        // Each field is wrong in its own way: amount 0, a name of only spaces (so blank means
        // empty after trimming), and an email without a top-level domain. The empty message is
        // allowed.
        fill(activity, "0", "  ", "sam@example", "");
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();

        final EditText amount = activity.findViewById(R.id.levelup_gift_card_order_amount);
        final EditText name = activity.findViewById(R.id.levelup_gift_card_order_name);
        final EditText email = activity.findViewById(R.id.levelup_gift_card_order_email);
        // The amount error string is formatted with 1000, so the test compares against the same
        // formatted resource.
        assertEquals(context.getString(R.string.levelup_gift_card_order_amount_error, 1000),
                amount.getError().toString());
        assertEquals(context.getString(LevelUpStringIds.levelup_global_error_field_cannot_be_blank),
                name.getError().toString());
        assertEquals(context.getString(LevelUpStringIds.levelup_global_error_field_email_not_valid),
                email.getError().toString());
        // Still on the form: nothing to confirm, nothing sent.
        assertNull(activity.findViewById(android.R.id.message));
        // With errors on the form, nothing reaches the server.
        assertTrue(api.getState().getGiftCardOrders().isEmpty());

        // Fixing the fields in place and submitting again reaches the confirmation, so the earlier
        // errors do not block a corrected form.
        fill(activity, "10", "Sam", "sam@example.com", "");
        activity.findViewById(android.R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("To: Sam (sam@example.com)", text(activity, android.R.id.text1));
        // An empty message shows the "none" confirmation text instead of a "Message:" line.
        assertEquals(context.getString(
                LevelUpStringIds.levelup_gift_card_order_confirmation_message_none),
                text(activity, android.R.id.message));
    }

    @Test
    public void aUserWithoutAPaymentMethodIsSentToAddOne() throws Exception {
        // No card is put on file, so this user has no way to pay.
        AppStart.signInJane(api.getState());

        final GiftCardOrderActivity activity = openOrderScreen();
        // The dialog fragment is tagged with its class name, which is the tag the lookup below
        // uses.
        final String tag = GiftCardOrderActivity.NotPaymentEligibleDialogFragment.class.getName();
        AppStart.idleUntil(() -> null != activity.getSupportFragmentManager().findFragmentByTag(tag));

        // The form's send button stays disabled while the user cannot pay.
        assertEquals(false, activity.findViewById(android.R.id.button1).isEnabled());
        final DialogFragment dialog =
                (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The Dialog behind the fragment is the platform AlertDialog, so its shadow can read the
        // message.
        final AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals(context.getString(
                LevelUpStringIds.levelup_gift_card_not_payment_eligible_dialog_message),
                shadowOf(alert).getMessage().toString());

        // The positive button starts the select payment type activity, whose class name the string
        // resource holds.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.levelup_activity_select_payment_type),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The form stays in place behind the started screen instead of being closed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.levelup_gift_card_order_amount)
                .getVisibility());
    }
}
