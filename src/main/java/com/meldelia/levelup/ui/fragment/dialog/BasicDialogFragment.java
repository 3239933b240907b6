package com.meldelia.levelup.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * A basic dialog fragment with a title and message text, and an ok button.
 */
public class BasicDialogFragment extends DialogFragment {

    /**
     * This is our bundle key for passing in the title text.
     */
    private static final String TITLE_KEY =
            BundleKeys.key(BasicDialogFragment.class, "titleText");

    /**
     * This is our bundle key for passing in the message text.
     */
    private static final String MESSAGE_KEY =
            BundleKeys.key(BasicDialogFragment.class, "messageText");

    /**
     * This is our bundle key for passing in whether to finish the activity on dismissal.
     */
    private static final String FINISH_ON_DISMISS_KEY =
            BundleKeys.key(BasicDialogFragment.class, "finishOnDismiss");

    /**
     * The required constructor for a Dialog Fragment.
     */
    public BasicDialogFragment() {
    }

    /**
     * @param dialogTitle the title of the dialog to create
     * @param dialogMessage the body text of the dialog to create.
     * @param finishOnDismiss if true, the hosting activity will be finished upon dismissal of this
     *        fragment.
     * @return a new instance of a configured BasicDialogFragment.
     */
    public static BasicDialogFragment newInstance(final CharSequence dialogTitle,
            final CharSequence dialogMessage, final boolean finishOnDismiss) {

        final BasicDialogFragment fragment = new BasicDialogFragment();
        final Bundle args = new Bundle();
        // The arguments are attached before they are filled. This is the same Bundle object, so
        // later puts still apply.
        fragment.setArguments(args);
        args.putCharSequence(TITLE_KEY, dialogTitle);
        args.putCharSequence(MESSAGE_KEY, dialogMessage);
        args.putBoolean(FINISH_ON_DISMISS_KEY, finishOnDismiss);
        return fragment;
    }

    /**
     * @param dialogTitle the title of the dialog to create
     * @param dialogMessage the body text of the dialog to create.
     * @return a new instance of a configured BasicDialogFragment.
     */
    public static BasicDialogFragment newInstance(final CharSequence dialogTitle,
            final CharSequence dialogMessage) {

        // By default the hosting activity is not finished on dismissal.
        return newInstance(dialogTitle, dialogMessage, false);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle available = getArguments();

        // Title and message are required. A missing one throws at attach time.
        if (null == available || null == available.getCharSequence(TITLE_KEY)
                || null == available.getCharSequence(MESSAGE_KEY)) {

            throw new IllegalArgumentException("Fragment arguments must contain title and"
                    + " message text");
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        final Bundle args = getArguments();
        final CharSequence dialogTitle = args.getCharSequence(TITLE_KEY);
        final CharSequence dialogMessage = args.getCharSequence(MESSAGE_KEY);

        final Dialog dialog =
                new AlertDialog.Builder(getActivity()).setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setPositiveButton(LevelUpStringIds.levelup_generic_ok, null)
                        .create();

        // The built dialog is passed through prepareDialog before it is returned.
        return DatabaseHelperUtils.prepareDialog(dialog);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        final Bundle args = getArguments();
        // getBoolean returns false when the key is absent.
        final boolean shouldFinish = args.getBoolean(FINISH_ON_DISMISS_KEY);

        // The activity can be null once the fragment is detached. In that case nothing is
        // finished.
        if (shouldFinish && null != getActivity()) {
            getActivity().finish();
        }
    }
}
