/*
 * Tests the pay screen, LevelUpCodeActivity, and the not payment eligible screen it leads to,
 * against a local api. open records each ActivityController so tearDown can end the screens before
 * the api stops. The QR check goes through four helpers. shownCode takes the bitmap from the QR
 * ImageView and decodeQrCode reads it with ZXing. awaitCode polls until the expected text appears.
 * expected builds that text from the user's payment token on the server and a tip, so every check
 * compares decoded content rather than pixels. Other tests cover the not-eligible paths, push
 * registration once per device, and the logged-out redirect.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.qr.LevelUpCode;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;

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
import java.util.Collections;
import java.util.List;


/**
 * The pay screen: a signed-in user with a card sees the QR code of their payment token with the
 * chosen tip; one without a card lands on the not payment eligible screen; opening it registers
 * the device for push.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpCodeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    /**
     * Holds every controller opened by a test, in opening order, so tearDown can destroy them all.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        // The screens end, with their loaders and requests, before the next test's start.
        for (final ActivityController<?> screen : screens) {
            // Pause, stop and destroy follow the lifecycle in reverse order from setup.
            screen.pause().stop().destroy();
        }
        api.stop();
    }

    private <T extends Activity> T open(final Class<T> type, final Intent intent) {
        // setup() brings the screen to resumed; the controller is recorded before the activity is
        // handed back.
        final ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private LevelUpCodeActivity openPayScreen() {
        final Intent pay = ActivityIntents.createIntent(context, R.string.levelup_activity_code_screen);
        return open(LevelUpCodeActivity.class, pay);
    }

    /** @return the text of the QR code shown, or null while none is shown. */
    private static String shownCode(final LevelUpCodeActivity activity) throws Exception {
        final ImageView code = activity.findViewById(R.id.levelup_qr_code);
        final Drawable drawable = code.getDrawable();
        // Any drawable other than a bitmap, or a hidden image or hidden parent, counts as no code,
        // so awaitCode keeps waiting.
        if (!(drawable instanceof BitmapDrawable) || code.getVisibility() != View.VISIBLE
                || ((View) code.getParent()).getVisibility() != View.VISIBLE) {
            return null;
        }
        return decodeQrCode(((BitmapDrawable) drawable).getBitmap());
    }

    /**
     * @return the text of a QR code drawn as the app draws it: black modules on white, square,
     * nothing else in the picture.
     */
    /* package */ static String decodeQrCode(final Bitmap bitmap) throws Exception {
        // One ARGB int per pixel, read row by row with the bitmap width as the stride.
        final int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The luminance source feeds a hybrid binarizer, and PURE_BARCODE tells ZXing the image
        // holds only the code, as the app draws it. decode throws when no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** @return the code shown once it is {@code expected}, or the last one shown. */
    /* package */ static String awaitCode(final LevelUpCodeActivity activity, final String expected)
            throws InterruptedException {
        // A one-element array, because the lambda can only capture effectively final locals.
        final String[] shown = new String[1];
        AppStart.idleUntil(() -> {
            try {
                shown[0] = shownCode(activity);
            } catch (final Exception e) {
                // A failed decode, such as one made while the image is being replaced, counts as
                // nothing shown, and polling goes on.
                shown[0] = null;
            }
            return expected.equals(shown[0]);
        });
        // On a timeout this returns the last code seen, so the caller's assertEquals reports
        // actual against expected.
        return shown[0];
    }

    /* package */ static String expected(final String tokenData, final Tip<?> tip) {
        // The embedded colour is the levelup_qr_code_embedded_color_default integer, white.
        return LevelUpCode.encodeLevelUpCode(tokenData, -1, tip);
    }

    private static View tipSelector(final LevelUpCodeActivity activity, final Class<?> type) {
        // Each tip selector fragment is tagged with its class name. The lookup fails if the
        // fragment is not attached.
        return activity.getSupportFragmentManager().findFragmentByTag(type.getName()).getView();
    }

    @Test
    public void aUserWithACardSeesTheirPaymentCodeWithTheChosenTip() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        // false means not debit-only; the debit-only test sets true and is refused.
        api.getState().setCardOnFile(jane.id, "4242", false);
        // Two orders at Argo Tea, $1.00 of credit applied to the second, and $5.00 claimed.
        api.getState().addOrder(jane.id, "Argo Tea", "Loop", 500, 0).merchantId = 1L;
        final ApiState.OrderRecord second = api.getState().addOrder(jane.id, "Argo Tea", "Loop",
                800, 0);
        second.merchantId = 1L;
        second.creditAppliedAmount = 100;
        // The reward's 500 becomes the user's global credit in the figures checked at the end.
        api.getState().addReward(jane.id, 1, "Welcome to Argo Tea", 500, 4L);

        final LevelUpCodeActivity activity = openPayScreen();
        final String data = api.getState().paymentToken(jane.id).data;
        // Before any choice, the code carries a 0% tip.
        final String code0 = expected(data, new PercentageTip(0));
        assertEquals(code0, awaitCode(activity, code0));

        // The percent slider: its third preset is 15%.
        final View percent = tipSelector(activity, LevelUpCodeActivity$TipSelectorFragmentImpl.class);
        percent.findViewById(R.id.levelup_tip_summary).performClick();
        ((SeekBar) percent.findViewById(R.id.levelup_tip_seekbar)).setProgress(2);
        assertEquals("Tip: 15%",
                ((TextView) percent.findViewById(R.id.levelup_tip_summary)).getText().toString());
        final String code15 = expected(data, new PercentageTip(15));
        assertEquals(code15, awaitCode(activity, code15));

        // The dollar keypad: 1, 5, 0 is $1.50.
        final View dollars =
                tipSelector(activity, LevelUpCodeActivity$DollarTipSelectorFragmentImpl.class);
        dollars.findViewById(R.id.levelup_tip_summary).performClick();
        for (final String key : new String[] { "1", "5", "0" }) {
            // Keys are found by their tag text. Each digit shifts in as cents: 1, then 15, then
            // 150, which is $1.50.
            dollars.findViewWithTag(key).performClick();
        }
        assertEquals("Tip: $1.50",
                ((TextView) dollars.findViewById(R.id.levelup_tip_summary)).getText().toString());
        // The dollar tip replaces the percent one in the code, so only the latest choice is
        // encoded.
        final String code150 = expected(data, new USCentTip(150));
        assertEquals(code150, awaitCode(activity, code150));

        // Back closes the open percent slider (the screen's tip selector) before it leaves.
        activity.onBackPressed();
        // The slider's seekbar is hidden, and the screen is still open.
        assertEquals(View.GONE, percent.findViewById(R.id.levelup_tip_seekbar).getVisibility());
        assertEquals(false, activity.isFinishing());

        // The screen's refresh of the user stores the figures of the orders and the credit.
        final String[] figures = new String[1];
        // Polls until the user row exists; each poll opens and closes its own cursor.
        AppStart.idleUntil(() -> {
            try (Cursor user = context.getContentResolver().query(UserTable.getContentUri(context),
                    new String[] { "order_count", "merchants_visited_count",
                            "global_credit_amount", "total_savings_amount" }, null, null, null)) {
                figures[0] = user.moveToFirst() ? user.getInt(0) + " " + user.getInt(1) + " "
                        + user.getInt(2) + " " + user.getInt(3) : null;
            }
            return null != figures[0];
        });
        // 2 orders, 1 merchant visited, 500 of credit from the reward, and 100 saved from the
        // credit applied to the second order.
        assertEquals("2 1 500 100", figures[0]);
    }

    @Test
    public void aUserWithoutACardLandsOnTheNotEligibleScreenWhichLeadsToAddingOne()
            throws Exception {
        AppStart.signInJane(api.getState());

        final LevelUpCodeActivity activity = openPayScreen();
        final ShadowActivity shadow = shadowOf(activity);
        // Without a card, the pay screen starts the not-eligible screen for a result instead of
        // showing a code.
        AppStart.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        final ShadowActivity.IntentForResult notEligible =
                shadow.getNextStartedActivityForResult();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_not_payment_eligible),
                notEligible.intent.getComponent().getClassName());
        // The request code lets the pay screen tell this result apart from the logged-out
        // landing's.
        assertEquals(ActivityResultCodes.NOT_PAYMENT_ELIGIBLE.requestCode,
                notEligible.requestCode);

        // Built through open, so tearDown ends this screen too.
        final NotPaymentEligibleActivity screen = open(
                NotPaymentEligibleActivity.class, notEligible.intent);
        final TextView message = screen.findViewById(android.R.id.text1);
        assertEquals(context.getString(
                LevelUpStringIds.levelup_not_payment_eligible_description_override_no_card),
                message.getText().toString());

        final Button fixIt = screen.findViewById(android.R.id.button1);
        // In the no-card case the fix button is shown, and it leads to the select payment type
        // screen.
        assertEquals(View.VISIBLE, fixIt.getVisibility());
        fixIt.performClick();
        assertEquals(context.getString(R.string.levelup_activity_select_payment_type),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDebitOnlyCardIsToldToAddAnotherWithoutTheFixButton() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        // true marks the card debit-only, which is refused with its own message.
        api.getState().setCardOnFile(jane.id, "4242", true);

        final LevelUpCodeActivity activity = openPayScreen();
        final ShadowActivity shadow = shadowOf(activity);
        AppStart.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        final NotPaymentEligibleActivity screen = open(
                NotPaymentEligibleActivity.class,
                shadow.getNextStartedActivityForResult().intent);
        assertEquals(context.getString(
                LevelUpStringIds.levelup_not_payment_eligible_description_override_debit_card_only),
                ((TextView) screen.findViewById(android.R.id.text1)).getText().toString());
        // For a debit-only card no fix button is offered.
        assertEquals(View.GONE, screen.findViewById(android.R.id.button1).getVisibility());
    }

    @Test
    public void openingThePayScreenRegistersThisDeviceForPushOnce() throws Exception {
        final ApiState.UserRecord jane = AppStart.signInJane(api.getState());
        api.getState().setCardOnFile(jane.id, "4242", false);

        // The pay screen's APP_INITIALIZE broadcast starts the push registration.
        openPayScreen();
        // A condition that holds at once. runStartedServices then runs the services the broadcast
        // started, so the registration is made before the count is read.
        AppStart.idleUntil(() -> true);
        AppStart.runStartedServices();
        assertEquals(1, api.getState().getGcmDevices().size());
        final ApiState.GcmDeviceRecord device = api.getState().getGcmDevices().get(0);
        assertEquals(jane.id, device.userId);
        // One device row for the user, registered one time.
        assertEquals(1, device.registrations);

        // Opening it again within the week does not register again.
        openPayScreen();
        AppStart.idleUntil(() -> true);
        AppStart.runStartedServices();
        // The second opening reuses the device row, and its registration count stays at 1.
        assertEquals(1, api.getState().getGcmDevices().get(0).registrations);
    }

    @Test
    public void withoutASessionThePayScreenOpensTheLoggedOutLanding() throws Exception {
        // No user is signed in, so there is no session for the pay screen.
        final LevelUpCodeActivity activity = openPayScreen();
        final ShadowActivity shadow = shadowOf(activity);
        AppStart.idleUntil(() -> shadow.peekNextStartedActivityForResult() != null);

        final ShadowActivity.IntentForResult landing = shadow.getNextStartedActivityForResult();
        assertEquals(context.getString(R.string.levelup_activity_logged_out_landing),
                landing.intent.getComponent().getClassName());
        assertEquals(ActivityResultCodes.LOGGED_OUT_LANDING.requestCode, landing.requestCode);
    }
}
