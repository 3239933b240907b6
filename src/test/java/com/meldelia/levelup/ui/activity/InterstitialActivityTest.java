/*
 * Tests InterstitialActivity as it is reached from an order's receipt. setUp adds and signs in a
 * user and gives them one order. Each test then calls give to attach an interstitial of one type
 * to that order before the receipt loads. openFromReceipt opens ReceiptActivity, waits for its
 * interstitial button, clicks it, checks that the interstitial activity was started, and builds
 * that activity from the same intent. tap verifies the title and the HTML description as rendered
 * text before pressing a button. Each test then checks what the screen starts next and whether it
 * finishes.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.provider.ScanTable;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An order's interstitial, opened from its receipt: each type the factory knows shows its title
 * and description and acts on its button; one the factory can't show closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    /**
     * Shared by give and openFromReceipt. give changes it after setUp, and the receipt opened
     * later loads it with the interstitial attached.
     */
    private ApiState.OrderRecord order;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
        // Order total 500 with 0 as the last argument; the tests read only its uuid and
        // interstitial.
        order = api.getState().addOrder(jane.id, "Argo Tea", "Michigan Ave", 500, 0);
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Gives the order an interstitial on the server. */
    private ApiState.InterstitialRecord give(final String type) {
        final ApiState.InterstitialRecord interstitial = new ApiState.InterstitialRecord(type);
        interstitial.title = "Spring teas";
        interstitial.calloutText = "A gift for you";
        interstitial.descriptionHtml = "<b>Matcha</b> is back";
        // Attaching the record to the order is what makes the receipt show it. It is returned so
        // callers can fill in its action map.
        order.interstitial = interstitial;
        return interstitial;
    }

    /** Opens the order's receipt, taps its interstitial button and opens what it starts. */
    private InterstitialActivity openFromReceipt() throws Exception {
        final Intent receiptIntent =
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_receipt);
        // The receipt is keyed by the order's uuid, so it loads this order and its interstitial.
        ReceiptActivity.putUuid(receiptIntent, order.uuid);
        final ReceiptActivity receipt =
                Robolectric.buildActivity(ReceiptActivity.class, receiptIntent).setup().get();
        final View button = receipt.findViewById(R.id.levelup_receipt_interstitial);
        // The button is hidden until the receipt has loaded. Its label is the interstitial's
        // calloutText.
        AppStart.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals("A gift for you", ((TextView) button).getText().toString());
        button.performClick();

        final Intent next = shadowOf(receipt).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_interstitial),
                next.getComponent().getClassName());
        // The receipt's intent is reused as is, so the extras the receipt put in it reach the
        // interstitial screen.
        return Robolectric.buildActivity(InterstitialActivity.class, next).setup().get();
    }

    private static boolean shows(final View view, final String text) {
        // Only a TextView whose whole text equals the given text counts; a partial match is not a
        // hit.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first search through the children, returning on the first hit.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Checks that the screen shows the interstitial and taps the button with the given text. */
    private void tap(final InterstitialActivity screen, final int buttonId, final String text) {
        // Searches from the decor view, so anything anywhere in the window counts.
        final View root = screen.getWindow().getDecorView();
        assertTrue(shows(root, "Spring teas"));
        // The description was given as HTML with a bold tag, so this match proves it is shown as
        // rendered text without the markup.
        assertTrue(shows(root, "Matcha is back"));
        final TextView button = root.findViewById(buttonId);
        assertEquals(text, button.getText().toString());
        button.performClick();
    }

    @Test
    public void aUrlInterstitialOpensItsAddress() throws Exception {
        // A url interstitial opens its address with ACTION_VIEW and finishes, using the default
        // url button text.
        give("url").action.put("url", "https://argotea.example/spring");

        final InterstitialActivity screen = openFromReceipt();
        tap(screen, android.R.id.button1,
                context.getString(LevelUpStringIds.levelup_url_interstitial_button_text));

        final Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://argotea.example/spring", opened.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aNavigationInterstitialOpensItsDeepLinkInTheApp() throws Exception {
        final ApiState.InterstitialRecord interstitial = give("navigation");
        interstitial.action.put("url", "argotea://pay");
        // button_text replaces the default label; the url test, which has none, shows the default.
        interstitial.action.put("button_text", "Pay now");

        final InterstitialActivity screen = openFromReceipt();
        tap(screen, android.R.id.button1, "Pay now");

        // The deep link is opened by the app's own deep link activity, not by a plain view intent.
        final Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_deep_link),
                opened.getComponent().getClassName());
        assertEquals("argotea://pay", opened.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aClaimInterstitialClaimsItsCode() throws Exception {
        give("claim").action.put("code", "SPRINGTEA");

        final InterstitialActivity screen = openFromReceipt();
        tap(screen, android.R.id.button1,
                context.getString(LevelUpStringIds.levelup_claim_interstitial_button_text));

        // The claim is made asynchronously, so the test waits until the claim screen has been
        // started.
        AppStart.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_claim),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Claiming records the code as the newest row of the scan table. try-with-resources closes
        // the cursor.
        try (Cursor scans = context.getContentResolver().query(ScanTable.getContentUri(context),
                new String[] { "data" }, null, null, null)) {
            assertTrue(scans.moveToLast());
            assertEquals("SPRINGTEA", scans.getString(0));
        }
    }

    @Test
    public void aShareInterstitialSharesByEmail() throws Exception {
        final ApiState.InterstitialRecord interstitial = give("share");
        // Of the four share messages, the email button uses only the subject and the body.
        interstitial.action.put("message_for_email_subject", "Spring at Argo Tea");
        interstitial.action.put("message_for_email_body", "Try the matcha");
        interstitial.action.put("message_for_twitter", "Matcha!");
        interstitial.action.put("message_for_facebook", "Matcha!");

        final InterstitialActivity screen = openFromReceipt();
        tap(screen, android.R.id.button1,
                context.getString(LevelUpStringIds.levelup_claim_success_share_email));

        final Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser, and the email intent sits inside it under EXTRA_INTENT.
        final Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("Spring at Argo Tea", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Try the matcha", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aNoActionInterstitialIsClosedWithItsCloseButton() throws Exception {
        // no_action fills nothing in the action map, so the only button checked is close, labelled
        // with the dismiss text.
        give("no_action");

        final InterstitialActivity screen = openFromReceipt();
        tap(screen, R.id.levelup_interstitial_close,
                context.getString(LevelUpStringIds.levelup_interstitial_dismiss_button_text));

        assertTrue(screen.isFinishing());
        // The screen closes without starting anything.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anInterstitialTheFactoryCannotShowClosesTheScreen() throws Exception {
        // A navigation interstitial's address must be one of the app's deep links.
        give("navigation").action.put("url", "https://argotea.example/spring");
        assertTrue(openFromReceipt().isFinishing());

        // give replaces order.interstitial, so this second receipt loads the unknown poll type
        // instead.
        give("poll");
        final InterstitialActivity unknown = openFromReceipt();
        assertTrue(unknown.isFinishing());
        // The refused interstitial's description never appears on screen.
        assertFalse(shows(unknown.getWindow().getDecorView(), "Matcha is back"));
    }
}
