package com.meldelia.levelup.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Prompt the user to change their WiFi settings.
 */
public abstract class AbstractWifiSettingsDialogFragment extends DialogFragment {

    /**
     * This is our bundle key for passing in the title text.
     */
    private static final String TITLE_KEY =
            BundleKeys.key(AbstractWifiSettingsDialogFragment.class, "titleText");

    /**
     * This is our bundle key for passing in the message text.
     */
    private static final String MESSAGE_KEY =
            BundleKeys.key(AbstractWifiSettingsDialogFragment.class, "messageText");

    /**
     * Place the {@link #TITLE_KEY} and {@link #MESSAGE_KEY} arguments into the given bundle.
     *
     * @param args the existing argument bundle.
     * @param titleText the title text for this dialog.
     * @param messageText the message text for this dialog.
     */
    public final void putTitleAndMessage(final Bundle args, final CharSequence titleText,
            final CharSequence messageText) {

        // The bundle is attached first and then filled, so both texts are seen through
        // getArguments().
        super.setArguments(args);
        args.putCharSequence(TITLE_KEY, titleText);
        args.putCharSequence(MESSAGE_KEY, messageText);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle available = getArguments();

        // Title and message are required. A missing one throws here instead of showing an empty
        // dialog.
        if (null == available || null == available.getCharSequence(TITLE_KEY)
                || null == available.getCharSequence(MESSAGE_KEY)) {

            throw new IllegalArgumentException("Fragment arguments must contain title and"
                    + " message text");
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        final CharSequence dialogTitle = getArguments().getCharSequence(TITLE_KEY);
        final CharSequence dialogMessage = getArguments().getCharSequence(MESSAGE_KEY);

        return new AlertDialog.Builder(getActivity())
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(LevelUpStringIds.levelup_generic_wifi_settings,
                        new WifiSettingsListener(this))
                .setNegativeButton(LevelUpStringIds.levelup_generic_cancel,
                        new WifiCancelListener(this)).create();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Cancelling, for example with back, calls the same callback that the declaration below
        // describes as the cancel hook.
        super.onCancel(dialog);

        onWifiSettingsClicked();
    }

    /**
     * Called when this dialog is canceled.
     */
    public abstract void onWifiSettingsClicked();
}
