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
 * A basic dialog fragment with a title and message text, and retry and abort buttons.
 */
public abstract class AbstractRetryingBasicDialogFragment extends DialogFragment {

    /**
     * This is our bundle key for passing in the title text.
     */
    private static final String TITLE_KEY = BundleKeys.key(
            AbstractRetryingBasicDialogFragment.class, "titleText");

    /**
     * This is our bundle key for passing in the message text.
     */
    private static final String MESSAGE_KEY = BundleKeys.key(
            AbstractRetryingBasicDialogFragment.class, "messageText");

    /**
     * This is the instance state bundle key for the abort button click.
     */
    private static final String ABORT_CLICKED_KEY = BundleKeys.memberKey(
            AbstractRetryingBasicDialogFragment.class, "mAbortClicked");

    /**
     * This is the instance state bundle key for the retry button click.
     */
    private static final String RETRY_CLICKED_KEY = BundleKeys.memberKey(
            AbstractRetryingBasicDialogFragment.class, "mRetryClicked");

    /**
     * This is the instance state bundle key for which button was clicked.
     */
    private static final String WHICH_KEY =
            BundleKeys.memberKey(AbstractRetryingBasicDialogFragment.class, "mWhich");

    /**
     * Whether or not the abort button was clicked and triggered the dismissal of this dialog.
     */
    boolean mAbortClicked;

    /**
     * Whether or not the retry button was clicked and triggered the dismissal of this dialog.
     */
    boolean mRetryClicked;

    /**
     * The value of which button was clicked, passed on to the listener on dismissal.
     */
    int mWhich = -1;

    /**
     * Place the {@link #TITLE_KEY} and {@link #MESSAGE_KEY} arguments into the given bundle.
     *
     * @param args the existing argument bundle.
     * @param titleText the title text for this dialog.
     * @param messageText the message text for this dialog.
     */
    public final void putTitleAndMessage(final Bundle args, final String titleText,
            final String messageText) {

        // The bundle is attached first and then filled, so both strings are seen through
        // getArguments().
        super.setArguments(args);
        args.putString(TITLE_KEY, titleText);
        args.putString(MESSAGE_KEY, messageText);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Title and message are checked at attach time, which fails early instead of when the
        // dialog is built.
        final Bundle available = getArguments();

        if (null == available || null == available.getString(TITLE_KEY)
                || null == available.getString(MESSAGE_KEY)) {

            throw new IllegalArgumentException("Fragment arguments must contain title and"
                    + " message text");
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the click state so a dismissal after recreation still reaches the right
        // listener.
        if (null != savedInstanceState) {
            mAbortClicked = savedInstanceState.getBoolean(ABORT_CLICKED_KEY, false);
            mRetryClicked = savedInstanceState.getBoolean(RETRY_CLICKED_KEY, false);
            mWhich = savedInstanceState.getInt(WHICH_KEY, -1);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        final String dialogTitle = getArguments().getString(TITLE_KEY);
        final String dialogMessage = getArguments().getString(MESSAGE_KEY);

        return new AlertDialog.Builder(getActivity())
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(LevelUpStringIds.levelup_generic_retry, new RetryListener(this))
                .setNegativeButton(LevelUpStringIds.levelup_generic_abort,
                        new RetryAbortListener(this)).create();
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // Abort is checked before retry, so at most one listener runs per dismissal. The button
        // value is passed through as mWhich.
        if (mAbortClicked) {
            getAbortListener().onClick(dialog, mWhich);
        } else if (mRetryClicked) {
            getRetryListener().onClick(dialog, mWhich);
        }

        // The reset stops a later dismissal from firing the same listener again.
        mAbortClicked = false;
        mRetryClicked = false;
        mWhich = -1;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(ABORT_CLICKED_KEY, mAbortClicked);
        outState.putBoolean(RETRY_CLICKED_KEY, mRetryClicked);
        outState.putInt(WHICH_KEY, mWhich);
    }

    /**
     * Listener for the retry button
     *
     * @return the retry listener
     */
    public abstract DialogInterface.OnClickListener getRetryListener();

    /**
     * Listener for the abort button.
     *
     * @return the abort listener
     */
    public abstract DialogInterface.OnClickListener getAbortListener();
}
