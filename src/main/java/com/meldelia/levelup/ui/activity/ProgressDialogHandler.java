package com.meldelia.levelup.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

import java.lang.ref.WeakReference;

/**
 * A handler that manages the showing,hiding of progress dialogs.
 */
final class ProgressDialogHandler extends Handler {

    /**
     * The activity that is parent to the dialog.
     */
    private final WeakReference<FragmentActivity> mActivityRef;

    /**
     * Create a new handler.
     *
     * @param activity The activity that shows the dialog.
     */
    /* package */ProgressDialogHandler(final FragmentActivity activity) {
        // A weak reference stops queued messages from keeping the activity alive after it is
        // destroyed.
        this.mActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        final FragmentActivity activity = mActivityRef.get();
        switch (msg.what) {
            case 0:
                // Message 0 dismisses the dialog only while the activity is alive and not
                // finishing; all other codes are ignored.
                if (activity != null && !activity.isFinishing()) {
                    ProgressDialogFragment.dismiss(activity.getSupportFragmentManager());
                }
                break;
            default:
                break;
        }
    }

}
