package com.meldelia.levelup.ui.fragment;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityLauncher;

/**
 * Invisible {@link Fragment} that logs the user out and then opens the code screen.
 */
public final class LogOutFragment extends Fragment {
    /**
     * The {@link LogOutTask} instance to run.
     */
    private LogOutTask logOutTask;
    /**
     * Set to true to display a loading indicator while the task is running.
     */
    private final boolean showProgress = true;

    /**
     * Make the given fragment's activity open the code screen.
     *
     * @param fragment the fragment to act on.
     */
    static void launchCodeScreen(final LogOutFragment fragment) {
        fragment.openCodeScreen();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained across configuration changes so the running task and its state survive
        // rotation.
        setRetainInstance(true);
    }

    @TargetApi(11)
    @Override
    public final void onResume() {
        super.onResume();

        // A task is created only once per instance; returning to the screen after it finished goes
        // straight to the code screen.
        if (null == logOutTask) {

            if (showProgress) {
                ProgressDialogFragment
                        .newInstance(LevelUpStringIds.levelup_progress_dialog_logging_out)
                        .show(getFragmentManager(), ProgressDialogFragment.class.getName());
            }

            logOutTask = new LogOutTask(this, (byte) 0);
            if (BuildFlags.isHoneycombOrLater()) {
                // From API 11, tasks run serially by default; the thread pool keeps logout from
                // waiting behind other tasks.
                logOutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
            } else {
                logOutTask.execute();
            }
        } else {
            // A task still running will open the code screen itself when it finishes.
            if (AsyncTask.Status.FINISHED == logOutTask.getStatus()) {
                this.openCodeScreen();
            }
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (null != logOutTask) {
            // Cancelling without interrupting lets any in-progress logout work complete; the
            // reference is dropped so a new task starts on the next resume.
            logOutTask.cancel(false);
            logOutTask = null;
        }
    }

    /**
     * Make the container activity open the code screen.
     */
    private void openCodeScreen() {
        if (showProgress) {
            ProgressDialogFragment.dismiss(getFragmentManager());
        }
        final android.support.v4.app.FragmentActivity activity = getActivity();
        ActivityLauncher.launch(
                activity,
                ActivityIntents
                        .createIntent(
                                activity,
                                LevelUpStringIds.levelup_activity_code_screen));
    }
}
