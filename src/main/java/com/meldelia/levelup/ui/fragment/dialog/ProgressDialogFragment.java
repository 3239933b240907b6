package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * A dialog with a spinning progress indicator and a message, shown while work runs. Callers show
 * it under its class name as the tag, which {@link #dismiss(FragmentManager)} looks up.
 */
public final class ProgressDialogFragment extends DialogFragment {

    /**
     * {@link Bundle} key for the id of the message string.
     */
    private static final String MESSAGE_KEY =
            BundleKeys.argumentKey(ProgressDialogFragment.class, "mMessageId");

    /**
     * Creates the dialog.
     *
     * @param messageId the id of the message string, or {@code null} for the default message.
     * @return the new dialog fragment.
     */
    @NonNull
    public static ProgressDialogFragment newInstance(@Nullable @StringRes final Integer messageId) {
        final ProgressDialogFragment fragment = new ProgressDialogFragment();
        final Bundle arguments = new Bundle();
        // A Bundle int cannot hold null, so the default id is stored in its place. The key is
        // therefore always set for onCreateDialog.
        arguments.putInt(MESSAGE_KEY, null == messageId
                ? LevelUpStringIds.levelup_progress_dialog_default_text : messageId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Dismisses the dialog shown under this class's name in the given manager, if there is one.
     *
     * @param fragmentManager the manager the dialog was shown in.
     */
    public static void dismiss(@Nullable final FragmentManager fragmentManager) {
        // With no manager there is nothing to look up or dismiss.
        if (null == fragmentManager) {
            return;
        }
        final Fragment fragment =
                fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
        // instanceof is also false when no fragment has the tag. Allowing state loss lets the
        // dismiss run even after the activity's state was saved.
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        // Indeterminate, so it shows a spinner and no amount of progress.
        dialog.setIndeterminate(true);
        // The default message covers arguments that lack the key.
        dialog.setMessage(getString(getArguments().getInt(MESSAGE_KEY,
                LevelUpStringIds.levelup_progress_dialog_default_text)));
        return dialog;
    }
}
