/*
 * Tests the Wi-Fi settings prompt through a subclass whose onWifiSettingsClicked only counts its
 * calls. One test shows a prompt built with putTitleAndMessage and presses its positive button. It
 * then shows a second prompt and presses cancel, and expects the screen to be told each time but
 * settings opened only by the first. The other test gives arguments without the texts and expects
 * show to throw.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Wi-Fi prompt: it needs its title and message; its button opens the Wi-Fi settings, and
 * both it and cancel tell the screen, which then goes on without Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractWifiSettingsDialogFragmentTest {

    /**
     * A prompt that counts the times the screen is told, as the Sprint billing check does.
     */
    public static final class Prompt extends AbstractWifiSettingsDialogFragment {
        /**
         * How many times onWifiSettingsClicked has been called on this prompt.
         */
        int told;

        @Override
        public void onWifiSettingsClicked() {
            told++;
        }
    }

    /**
     * Shows the prompt and returns the dialog Robolectric recorded last.
     */
    private static AlertDialog show(final FragmentActivity activity, final Prompt prompt) {
        prompt.show(activity.getSupportFragmentManager(), "wifi");
        // DialogFragment.show commits its transaction later, so without idling the main looper no
        // dialog would exist yet.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSettingsButtonOpensWifiSettingsAndCancelTellsTheScreen() {
        final FragmentActivity activity =
                Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Prompt prompt = new Prompt();
        // The arguments are never set with setArguments in this test, but the texts still appear,
        // as the title check below shows.
        prompt.putTitleAndMessage(new Bundle(), "Turn off Wi-Fi", "Billing needs the carrier.");
        AlertDialog dialog = show(activity, prompt);
        assertEquals("Turn off Wi-Fi", shadowOf(dialog).getTitle().toString());
        // The positive button has a fixed label, whatever title is given.
        assertEquals("Wi-Fi Settings",
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity also removes the intent it returns, which the cancel check below
        // relies on.
        assertEquals(Settings.ACTION_WIFI_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, prompt.told);

        // A fresh prompt keeps the counts apart, so told can reach 1 only through cancel.
        final Prompt again = new Prompt();
        again.putTitleAndMessage(new Bundle(), "Turn off Wi-Fi", "Billing needs the carrier.");
        dialog = show(activity, again);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The settings intent was already taken off the queue above, so null here means cancel
        // started nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(1, again.told);
    }

    @Test
    public void aPromptWithoutItsTextsIsRefused() {
        final FragmentActivity activity =
                Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Prompt prompt = new Prompt();
        final Bundle args = new Bundle();
        // The bundle is not empty, so only the missing title and message can cause the refusal.
        args.putString("unrelated", "value");
        prompt.setArguments(args);
        try {
            // The exception comes out of show, because idling the looper there runs the pending
            // transaction that builds the dialog.
            show(activity, prompt);
            fail("a prompt without title and message was shown");
        } catch (final IllegalArgumentException e) {
            assertEquals("Fragment arguments must contain title and message text", e.getMessage());
        }
    }
}
