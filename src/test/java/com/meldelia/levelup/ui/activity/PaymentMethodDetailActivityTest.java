/*
 * Robolectric tests that drive the add card, payment method, payment type, card list and payment
 * preference screens against a local API whose records the tests seed and then check. Every test
 * starts a fresh process and API in setUp, signs a user in, builds each activity from the app's
 * intent helper, and follows the intent one screen started to build the next. Results are checked
 * in two places: on visible text gathered by texts and collect, and on the cards and preferences
 * stored in the API's state. openAddCard, fill and pickExpiration are used in that order, because
 * the expiration date is set only through its dialog.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment;
import com.meldelia.levelup.ui.fragment.AbstractEditCreditCardsFragment$DeleteCardConfirmationFragment;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.ExpirationDatePickerDialogFragmentHoneycomb;
import com.meldelia.levelup.ui.fragment.navigation.NavigationListPaymentMethodFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Payment methods: from the payment method screen a user adds a card (number, expiration date
 * picked in its dialog, security code, ZIP), which becomes the payment method and makes the user
 * payment eligible; a bad number or a blank field shows the field's error and sends nothing; the
 * card list promotes and deletes cards.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodDetailActivityTest {

    /**
     * Application context, used to build intents and to look up the strings that assertions
     * compare against.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Created anew in setUp and stopped in tearDown; tests read and seed it through getState().
     */
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        // Runs before the API starts and before any activity is built in the test.
        AppStart.newProcess();
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        // Activities built by the tests are not destroyed here; only the API is stopped.
        api.stop();
    }

    /** @return the visible text of a view tree. */
    private static List<String> texts(final View view) {
        // The list is filled depth first, so texts come in view tree order; empty TextViews add
        // empty strings.
        final List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(final View view, final List<String> texts) {
        // A view that is not VISIBLE prunes its whole subtree, so text under a GONE or INVISIBLE
        // parent is never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their labels and contents are collected as
        // well.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private AddCreditCardActivity openAddCard() throws Exception {
        final AddCreditCardActivity add = Robolectric.buildActivity(AddCreditCardActivity.class,
                ActivityIntents.createIntent(context, R.string.levelup_activity_add_card))
                .setup().get();
        // Fields are found inside the fragment content, so the method waits until that content is
        // visible before returning the activity.
        AppStart.idleUntil(() -> add.findViewById(R.id.levelup_fragment_content)
                .getVisibility() == View.VISIBLE);
        return add;
    }

    /**
     * Fills number, security code and ZIP only; the expiration date has to be picked through its
     * dialog.
     */
    private static void fill(final Activity activity, final String number, final String cvv,
            final String zip) {
        ((EditText) activity.findViewById(R.id.levelup_cc_add_card_number)).setText(number);
        ((EditText) activity.findViewById(R.id.levelup_cc_add_cvv)).setText(cvv);
        ((EditText) activity.findViewById(R.id.levelup_cc_add_zip)).setText(zip);
    }

    /** Picks an expiration date in the dialog the date field opens. */
    private static void pickExpiration(final AddCreditCardActivity activity, final int year,
            final int month) {
        // The click only schedules the picker fragment; running pending transactions lets it be
        // found by tag right away.
        activity.findViewById(R.id.levelup_cc_add_expiration_date).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        final DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ExpirationDatePickerDialogFragmentHoneycomb.class.getName());
        // The month is set before the year, and the values are plain numbers, such as 7 for the
        // seventh month.
        final AlertDialog dialog = (AlertDialog) picker.getDialog();
        ((NumberPicker) dialog.findViewById(R.id.levelup_expiration_date_picker_month))
                .setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.levelup_expiration_date_picker_year))
                .setValue(year);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's result reach the expiration field
        // before callers read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardAddedFromThePaymentMethodScreenBecomesThePaymentMethod() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        final ActivityController<PaymentMethodDetailActivity> detail = Robolectric.buildActivity(
                PaymentMethodDetailActivity.class, ActivityIntents.createIntent(context,
                        R.string.levelup_activity_payment_method_detail)).setup();
        final View content = detail.get().findViewById(R.id.levelup_activity_content);
        // Waiting for the none summary shows that the screen has loaded with no card on file.
        AppStart.idleUntil(() -> texts(content)
                .contains(context.getString(R.string.levelup_payment_method_summary_none)));

        // Change payment method -> payment type -> credit card.
        detail.get().findViewById(android.R.id.button1).performClick();
        // getNextStartedActivity consumes the intent, and the next screen is built from it.
        final Intent typeIntent = shadowOf(detail.get()).getNextStartedActivity();
        final SelectPaymentTypeActivity type = Robolectric.buildActivity(
                SelectPaymentTypeActivity.class, typeIntent).setup().get();
        type.findViewById(R.id.levelup_payment_type_credit_card).performClick();
        // The add screen is started for a result; the same intent is later handed back through
        // receiveResult so the type screen can react.
        final ShadowActivity.IntentForResult addIntent =
                shadowOf(type).getNextStartedActivityForResult();
        assertEquals(AddCreditCardActivity.class.getName(),
                addIntent.intent.getComponent().getClassName());

        final AddCreditCardActivity add = openAddCard();
        // Two years ahead keeps the date in the future. The form shows the four-digit year ("07/"
        // plus year), while the detail screen shows year % 100 padded to two digits, so a
        // remainder of 5 reads "07/05".
        final int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        fill(add, "4242 4242 4242 4242", "123", "60601");
        pickExpiration(add, year, 7);
        assertEquals(String.format("07/%d", year), ((TextView) add.findViewById(
                R.id.levelup_cc_add_expiration_date)).getText().toString());
        add.findViewById(android.R.id.button1).performClick();
        // Submitting sends the card to the API; the activity finishes only after that succeeds.
        AppStart.idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The card is on file, so the user can be issued a payment token.
        final ApiState.CardRecord card = api.getState().getCardOnFile(jane.id);
        assertNotNull(card);
        // The API derives the type from the number, so a number starting with 4 is stored as Visa.
        assertEquals("Visa", card.type);
        assertEquals(7, card.expirationMonth);

        // The payment type screen closes on the result; the payment method shows the card.
        shadowOf(type).receiveResult(addIntent.intent, Activity.RESULT_OK, null);
        assertTrue(type.isFinishing());
        // Pausing and resuming mimics returning to the detail screen, after which the test waits
        // for the card text.
        detail.pause().resume();
        AppStart.idleUntil(() -> texts(content).contains("Visa ending in 4242"));
        // The detail screen shows the full "Visa ending in 4242" line and a separate "ending in
        // 4242" text, and both are asserted.
        assertTrue(texts(content).contains("ending in 4242"));
        assertTrue(texts(content).contains(String.format("07/%02d", year % 100)));
    }

    @Test
    public void aBadCardNumberShowsItsErrorAndSendsNothing() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        final AddCreditCardActivity add = openAddCard();
        // The number differs from the accepted one only in its last digit; the other fields are
        // valid, so the number is what fails.
        fill(add, "4242 4242 4242 4241", "123", "60601");
        pickExpiration(add, Calendar.getInstance().get(Calendar.YEAR) + 1, 1);
        add.findViewById(android.R.id.button1).performClick();

        assertEquals(context.getString(R.string.levelup_cc_add_error_card_number_invalid),
                ((EditText) add.findViewById(R.id.levelup_cc_add_card_number)).getError()
                        .toString());
        // The error is shown locally, so the API records no card for the user.
        assertTrue(api.getState().getCards(jane.id).isEmpty());
    }

    @Test
    public void aBlankFormShowsEachFieldsError() throws Exception {
        AppStart.signInJane(api.getState());
        final AddCreditCardActivity add = openAddCard();
        // Submitting an empty form fills in each field's error without contacting the API.
        add.findViewById(android.R.id.button1).performClick();

        final String blank = context.getString(R.string.levelup_global_error_field_cannot_be_blank);
        // The expiration date field is an EditText too, so it carries the same blank error as the
        // typed fields.
        for (final int field : new int[] { R.id.levelup_cc_add_card_number,
                R.id.levelup_cc_add_expiration_date, R.id.levelup_cc_add_cvv,
                R.id.levelup_cc_add_zip }) {
            assertEquals(blank, ((EditText) add.findViewById(field)).getError().toString());
        }
        // A form with errors keeps the activity open.
        assertEquals(false, add.isFinishing());
    }

    @Test
    public void theCardListPromotesATappedCardAndDeletesOneAfterConfirming() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        // Two cards are seeded so the list shows two rows; only the second gets an explicit type.
        final ApiState.CardRecord first = api.getState().setCardOnFile(jane.id, "1111", false);
        final ApiState.CardRecord second = new ApiState.CardRecord(jane.id, "4444", false);
        second.type = "MasterCard";
        api.getState().addCard(second);

        final EditCreditCardsActivity cards = Robolectric.buildActivity(
                EditCreditCardsActivity.class, ActivityIntents.createIntent(context,
                        R.string.levelup_activity_edit_cards)).setup().get();
        final ListView list = cards.findViewById(android.R.id.list);
        // The adapter is set asynchronously, so the wait checks that it exists before counting
        // rows.
        AppStart.idleUntil(() -> null != list.getAdapter() && 2 == list.getAdapter().getCount());

        // Tapping the first card (not the one paid with) makes it the one paid with.
        list.performItemClick(null, 0, 0);
        // Compares by identity: the API must hold the very record created above as the card on
        // file.
        AppStart.idleUntil(() -> api.getState().getCardOnFile(jane.id) == first);

        // A long press asks before deleting; confirming deletes the card.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // Idling lets the long press add its confirmation dialog fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a child of the card list fragment, so it is looked up in that
        // fragment's child manager, not the activity's.
        final DialogFragment confirm = (DialogFragment) cards.getSupportFragmentManager()
                .findFragmentByTag(AbstractEditCreditCardsFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(
                        AbstractEditCreditCardsFragment$DeleteCardConfirmationFragment.class
                                .getName());
        ((android.support.v7.app.AlertDialog) confirm.getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the API and the list must drop to one card; checking only one would let the test
        // race the list refresh.
        AppStart.idleUntil(() -> 1 == api.getState().getCards(jane.id).size()
                && 1 == list.getAdapter().getCount());
        // The row at position 1 was deleted, so the 1111 card is the one left at position 0.
        assertEquals("Card ending in 1111", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.levelup_credit_card_number)).getText().toString());
    }
    @Test
    public void aPreloadChosenOnThePreferenceScreenIsSaved() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        api.getState().setCardOnFile(jane.id, "4242", false);

        // The drawer's payment method row opens the payment method, whose preference button
        // opens the preference screen.
        final PaymentMethodDetailActivity detail = AppStart.tapDrawerItem(AppStart.openHome(),
                NavigationListPaymentMethodFragment.class);
        final View choose = detail.findViewById(android.R.id.button2);
        // The preference button appears only once the payment method has loaded with a card on
        // file.
        AppStart.idleUntil(() -> choose.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();
        final SelectPaymentPreferenceActivity preference = Robolectric.buildActivity(
                SelectPaymentPreferenceActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final TextView preload = preference.findViewById(android.R.id.button2);
        // The button becomes visible before its label is set, so the wait also requires non-empty
        // text.
        AppStart.idleUntil(() -> preload.getVisibility() == View.VISIBLE
                && preload.getText().length() > 0);
        assertEquals(context.getString(
                R.string.levelup_select_payment_preference_preload_option_text),
                preload.getText().toString());
        // Choosing preload relabels the confirm button as "Preload $20"; tapping that button saves
        // the choice and closes the screen.
        preload.performClick();
        assertEquals("Preload $20", ((TextView) preference.findViewById(android.R.id.button3))
                .getText().toString());
        preference.findViewById(android.R.id.button3).performClick();
        AppStart.idleUntil(preference::isFinishing);
        assertTrue(preference.isFinishing());
        assertTrue(api.getState().isPreloadPreferred(jane.id));
    }

    @Test
    public void thePaymentTypeScreenRemovesThePaymentMethod() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        api.getState().setCardOnFile(jane.id, "4242", false);
        final ActivityController<PaymentMethodDetailActivity> detail = Robolectric.buildActivity(
                PaymentMethodDetailActivity.class, ActivityIntents.createIntent(context,
                        R.string.levelup_activity_payment_method_detail)).setup();
        // The wait confirms that the seeded card has loaded before the remove option is checked.
        AppStart.idleUntil(() -> texts(detail.get().findViewById(R.id.levelup_activity_content))
                .contains("Card ending in 4242"));

        detail.get().findViewById(android.R.id.button1).performClick();
        final SelectPaymentTypeActivity type = Robolectric.buildActivity(
                SelectPaymentTypeActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup().get();
        final View remove = type.findViewById(R.id.levelup_payment_type_remove_container);
        // The remove container is shown only when there is a card to remove.
        AppStart.idleUntil(() -> remove.getVisibility() == View.VISIBLE);
        type.findViewById(R.id.levelup_payment_type_remove).performClick();
        AppStart.idleUntil(type::isFinishing);
        // Removal clears the card on file in the API, and the type screen then finishes.
        assertEquals(null, api.getState().getCardOnFile(jane.id));
    }
}
