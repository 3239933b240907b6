/*
 * Shows an alert that the camera cannot be used, then finishes the hosting activity once the
 * dialog is dismissed in any way.
 */
package com.meldelia.levelup.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.meldelia.levelup.ui.LevelUpStringIds;

public final class ScanActivity$CameraBasicDialogFragment extends DialogFragment {

    /**
     * The framework recreates dialog fragments through this public no-argument constructor.
     */
    public ScanActivity$CameraBasicDialogFragment() {
        // Required empty constructor
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(LevelUpStringIds.app_name);
        builder.setMessage(
                LevelUpStringIds.levelup_error_dialog_msg_camera_framework_bug);
        // Passing a null listener means OK only dismisses the dialog, which then triggers
        // onDismiss.
        builder.setPositiveButton(LevelUpStringIds.levelup_generic_ok, null);
        return builder.create();
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);

        // Finishing here rather than in a button handler also covers dismissal with Back or a tap
        // outside the dialog.
        getActivity().finish();
    }
}
