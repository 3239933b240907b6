/*
 * Signs a seeded user in, opens the refer-a-friend screen with the intent the settings row builds,
 * and checks the offer text, the QR code and the three share intents against the referral link the
 * API holds for that user. Each test begins with AppStart.newProcess and an API started in setUp
 * and stopped in tearDown. The share checks read started intents in click order, because each
 * getNextStartedActivity call takes the oldest recorded intent off the shadow's queue.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Refer a friend: the campaign's offer shows, and each share button builds its intent from the
 * campaign's texts and the user's own links.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferAFriendActivityTest {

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

    @Test
    public void theOfferShowsAndTheShareIntentsCarryTheCampaignsTexts() throws Exception {
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        // Signing in comes before the activity is built, so the screen loads with Jane's session;
        // the e-mail subject later expects her first name.
        AppStart.signIn(api.getState(), jane.id);

        // Opened the way the settings row opens it.
        final ReferAFriendActivity activity = Robolectric.buildActivity(ReferAFriendActivity.class,
                ActivityIntents.createActivityIntent(context,
                        LevelUpStringIds.levelup_activity_refer_a_friend)).setup().get();
        final TextView offer = activity.findViewById(android.R.id.text1);
        // The offer text arrives after setup, so the test idles until the view is non-empty
        // instead of reading it right away.
        AppStart.idleUntil(() -> offer.getText().length() > 0);
        // Trimming and collapsing each run of whitespace to one space makes the check ignore line
        // breaks and spacing in the shown text.
        assertEquals("Give your friends $5.00 at Argo Tea. When a friend joins with your link,"
                + " they get $5.00 to spend at Argo Tea.",
                offer.getText().toString().trim().replaceAll("\\s+", " "));

        // Expected link: the API's authority, the /c/3/ path and Jane's referral code; each
        // channel appends its own via parameter, e.g. ?via=email.
        final String link = "http://" + api.getAuthority() + "/c/3/"
                + api.getState().referralCode(jane.id);
        final ShadowActivity shadow = shadowOf(activity);

        // The QR code holds the user's e-mail link, for a friend to scan.
        final ImageView code = activity.findViewById(R.id.levelup_qr_code);
        AppStart.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals(link + "?via=email", LevelUpCodeActivityTest.decodeQrCode(
                ((BitmapDrawable) code.getDrawable()).getBitmap()));

        activity.findViewById(android.R.id.button1).performClick();
        // The started intent carries the e-mail intent in EXTRA_INTENT, so it is unwrapped before
        // its action, data and extras are checked.
        final Intent email = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("Jane sent you $5.00 at Argo Tea", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Get $5.00 to spend at Argo Tea when you join with my link: " + link
                + "?via=email", email.getStringExtra(Intent.EXTRA_TEXT));

        activity.findViewById(android.R.id.button2).performClick();
        // Idles the main looper before reading, so work the click posted has run and its intent
        // has been recorded.
        ShadowLooper.idleMainLooper();
        final Uri facebook = shadow.getNextStartedActivity().getData();
        assertEquals("www.facebook.com", facebook.getHost());
        assertEquals(link + "?via=facebook", facebook.getQueryParameter("u"));

        activity.findViewById(android.R.id.button3).performClick();
        // Like e-mail, the Twitter intent is wrapped in EXTRA_INTENT; the tweet's text and link
        // are separate query parameters of its data URI.
        final Uri tweet = shadow.getNextStartedActivity()
                .<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals("Get $5.00 at Argo Tea when you join with my link",
                tweet.getQueryParameter("text"));
        assertEquals(link + "?via=twitter", tweet.getQueryParameter("url"));
    }
}
