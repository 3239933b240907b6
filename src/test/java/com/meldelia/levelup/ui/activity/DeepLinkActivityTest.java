package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.storage.provider.ScanTable;
import com.meldelia.levelup.ui.LevelUpStringIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * App links (argotea://host...): each host the router knows opens its screen for a signed-in
 * user (a campaign link's code is claimed from the API stand-in); without a session the
 * login-required message shows; a link the router can't handle opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /** Opens a link the way a browser does and returns the screen it opened, or null. */
    private Intent open(final String link) throws Exception {
        final Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        final DeepLinkActivity screen =
                Robolectric.buildActivity(DeepLinkActivity.class, view).setup().get();
        // The router finishes once it has routed; the assertion after the wait makes a screen that
        // never finishes fail here.
        AppStart.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // Null when the router started nothing, which the test of unhandled links relies on.
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Activity names are string resources holding class names, so they compare with a component's
     * class name.
     */
    private String screenOf(final int activityName) {
        return context.getString(activityName);
    }

    @Test
    public void eachKnownHostOpensItsScreen() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());

        assertEquals(screenOf(LevelUpStringIds.levelup_activity_code_screen),
                open("argotea://pay").getComponent().getClassName());
        assertEquals(screenOf(LevelUpStringIds.levelup_activity_refer_a_friend),
                open("argotea://refer_a_friend").getComponent().getClassName());

        // The %20 in the query arrives in the merchant name extra as a space.
        final Intent giftCard = open("argotea://gift_card_order?merchant_id=42&merchant_name=Argo%20Tea");
        assertEquals(screenOf(LevelUpStringIds.levelup_activity_gift_card_order),
                giftCard.getComponent().getClassName());
        // The default of 0 makes a missing id fail instead of matching.
        assertEquals(42L, giftCard.getLongExtra(GiftCardOrderActivity.MERCHANT_ID_EXTRA_KEY, 0));
        assertEquals("Argo Tea",
                giftCard.getStringExtra(GiftCardOrderActivity.MERCHANT_NAME_EXTRA_KEY));

        // A campaign link is kept as a scan and claimed on the claim screen by its code.
        final Intent claim = open("argotea://Campaign/WELCOME5");
        assertEquals(screenOf(LevelUpStringIds.levelup_activity_claim),
                claim.getComponent().getClassName());
        try (Cursor scans = context.getContentResolver().query(ScanTable.getContentUri(context),
                new String[] { "data" }, null, null, null)) {
            // The newest scan is the last row, so earlier scans don't matter.
            assertTrue(scans.moveToLast());
            assertEquals("argotea://Campaign/WELCOME5", scans.getString(0));
        }
        // The test opens the started claim screen itself with the router's intent.
        final ClaimActivity claiming =
                Robolectric.buildActivity(ClaimActivity.class, claim).setup().get();
        AppStart.idleUntil(claiming::isFinishing);
        assertEquals(ClaimSuccessActivity.class.getName(),
                shadowOf(claiming).getNextStartedActivity().getComponent().getClassName());
        // Claims are listed in the order they were made: this one first, the one after it at index
        // 1.
        assertEquals("WELCOME5", api.getState().getClaims(jane.id).get(0).code);

        // A code that the link escapes is claimed as it would be typed.
        api.getState().addCodeCampaign(5, 1, "Green Tea", "<p>$3.00 of credit.</p>", 300,
                "GREENTEA");
        // The host is lower case here and capitalised above, and both route to the claim screen.
        final ClaimActivity greenTea = Robolectric.buildActivity(ClaimActivity.class,
                open("argotea://campaign/Green%20Tea")).setup().get();
        AppStart.idleUntil(greenTea::isFinishing);
        assertEquals(ClaimSuccessActivity.class.getName(),
                shadowOf(greenTea).getNextStartedActivity().getComponent().getClassName());
        assertEquals("GREENTEA", api.getState().getClaims(jane.id).get(1).code);
    }

    @Test
    public void withoutASessionTheLoginRequiredMessageShows() throws Exception {
        // No one is signed in, yet the router still starts the code screen after the message.
        final Intent next = open("argotea://refer_a_friend");

        assertEquals(context.getString(LevelUpStringIds.levelup_app_link_login_required),
                ShadowToast.getTextOfLatestToast());
        assertEquals(screenOf(LevelUpStringIds.levelup_activity_code_screen),
                next.getComponent().getClassName());
    }

    @Test
    public void aLinkTheRouterCannotHandleOpensNothing() throws Exception {
        AppStart.signInJane(api.getState());

        // A gift card link needs a numeric merchant id and a merchant name.
        assertNull(open("argotea://gift_card_order?merchant_id=x&merchant_name=Argo"));
        // Without merchant_name the link is refused even though the id is numeric.
        assertNull(open("argotea://gift_card_order?merchant_id=42"));
        // A host that no handler is registered for.
        assertNull(open("argotea://authorization"));
    }
}
