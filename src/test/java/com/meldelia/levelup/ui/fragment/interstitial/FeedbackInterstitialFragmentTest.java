/*
 * Tests the feedback interstitial of an order against a local API server. setUp signs a user in,
 * adds an order to the server's state, and attaches the fragment with a feedback Interstitial and
 * the order's uuid. send fills the rating bar and comment and presses the submit button. The tests
 * then read the feedback list of the server's order record directly, since the test holds the
 * record the server changes. A sent rating finishes the screen with a toast; a zero rating stores
 * nothing and shows an error dialog.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback interstitial of an order: a rating and a comment are sent for the order and kept
 * by the server; no rating is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackInterstitialFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private ApiState.OrderRecord order;
    private FeedbackInterstitialFragment fragment;
    private FragmentActivity screen;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
        order = api.getState().addOrder(jane.id, "Argo Tea", "Michigan Ave", 500, 0);

        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new FeedbackInterstitialFragment();
        // The question text of the FeedbackAction is shown as the prompt and is also sent with the
        // feedback, as the questionText check below shows.
        fragment.putInterstitialArgs(new Bundle(), new Interstitial(
                new Interstitial.FeedbackAction("How was your visit?"), null, null, null, null,
                "feedback"), order.uuid);
        // commitNow creates the fragment's view before any test looks up its widgets.
        screen.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    /**
     * A rating of 0 leaves no stars selected.
     */
    private void send(final float rating, final String comment) {
        ((RatingBar) fragment.getView().findViewById(IdResources.levelup_rating_bar))
                .setRating(rating);
        ((EditText) fragment.getView().findViewById(IdResources.levelup_optional_comments))
                .setText(comment);
        // button1 is the fragment's submit button, and clicking it sends the feedback.
        fragment.getView().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void aRatingAndCommentAreSentForTheOrderAndKept() throws Exception {
        assertEquals("How was your visit?", ((TextView) fragment.getView()
                .findViewById(IdResources.levelup_question_prompt)).getText().toString());

        send(4, "Great tea");
        // A sent rating finishes the host activity, so the test waits for that before it reads the
        // server's record.
        AppStart.idleUntil(() -> screen.isFinishing());

        assertEquals(1, order.feedback.size());
        // The 4.0 rating from the bar is stored as the whole number 4.
        assertEquals(4, order.feedback.get(0).rating);
        assertEquals("Great tea", order.feedback.get(0).comment);
        assertEquals("How was your visit?", order.feedback.get(0).questionText);
        // A toast confirms that the feedback was sent.
        assertEquals(context.getString(LevelUpStringIds.levelup_feedback_success_toast),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noRatingIsRefusedWithTheServersMessage() throws Exception {
        send(0, "");
        // The refusal shows up as a dialog, so the test waits for one to appear.
        AppStart.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        final TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("1 to 5 stars"));
        // A refused rating leaves the order without feedback, and the screen stays open.
        assertEquals(0, order.feedback.size());
        assertTrue(!screen.isFinishing());
    }
}
