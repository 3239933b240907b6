/*
 * Builds a simple alert dialog with a title, a message and one positive button, and closes the
 * host activity when the dialog is cancelled.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Error message DialogFragment that appears when Location is not found on the device.
 */
public final class LevelUpAllLocationsListFragment$LocationErrorDialogFragment extends
        DialogFragment {

        @Override
        public final void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            // Cancelling, for example with the back key, finishes the whole host activity rather
            // than only dismissing the dialog.
            getActivity().finish();
        }

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {

            final android.app.AlertDialog.Builder builder =
                    new android.app.AlertDialog.Builder(getActivity());

            builder.setTitle(LevelUpStringIds.levelup_location_not_found_title);

            builder.setMessage(LevelUpStringIds.levelup_location_not_found_message);

            // The button's click is handled by LocationErrorDialogClickListener, which is given
            // this fragment.
            builder.setPositiveButton(LevelUpStringIds.levelup_location_not_found_positive_button_text,
                    new LocationErrorDialogClickListener(this));

            return builder.create();
        }
    }
