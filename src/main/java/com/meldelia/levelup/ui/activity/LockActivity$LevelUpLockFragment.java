package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.meldelia.levelup.analytics.tracking.AnalyticsTracker;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractLockFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.LogoutUtils;

/**
 * Pin fragment for the LevelUp lock activity.
 */
public final class LockActivity$LevelUpLockFragment extends AbstractLockFragment {

    /**
     * Loader ID used for loading the password attempt count.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Handler messaged after a pending PIN has been checked.
     */
    ProgressDialogHandler handler;

    /**
     * The number of times a user may enter an incorrect password before being logged out.
     */
    private final int maxAttempts = 6;

    /**
     * Marks that the attempt count has not been loaded yet.
     */
    private final int noAttemptCount = -1;

    /**
     * How many times the user has entered an incorrect PIN. -1 until the count has been loaded
     * from storage.
     */
    int attemptCount = noAttemptCount;

    /**
     * Callbacks for loading the password attempt count.
     */
    private final PasswordAttemptCountCallbacks loaderCallbacks =
            new PasswordAttemptCountCallbacks(this);

    /**
     * The PIN waiting to be checked until {@link #attemptCount} has been loaded.
     */
    String pendingPassword;

    /**
     * Stores the loaded attempt count and checks the pending PIN, if there is one.
     *
     * @param fragment the fragment to update
     * @param count the loaded attempt count
     */
    static void onAttemptCountLoaded(final LockActivity$LevelUpLockFragment fragment,
            final Integer count) {
        // The loaded count replaces the -1 marker, so the pending PIN is checked against a real
        // count instead of being queued again.
        fragment.attemptCount = count;
        final String pending = fragment.pendingPassword;
        // A PIN entered while loading was stored instead of checked. It is checked here, cleared,
        // and then the handler is messaged to close the progress dialog.
        if (pending != null) {
            fragment.onPinEntered(pending);
            fragment.pendingPassword = null;
            fragment.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is created from the attached activity, so it exists before any PIN can be
        // checked through onAttemptCountLoaded.
        handler = new ProgressDialogHandler(DatabaseHelperUtils.nonNull(getActivity()));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Initialising the loader on every call reuses an existing loader with the same ID, so the
        // count is not loaded twice.
        getLoaderManager().initLoader(loaderId, null,
                loaderCallbacks);
    }

    @Override
    public final void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A message that was already set is kept, such as the incorrect-PIN text, so only an empty
        // message gets the default prompt.
        if (TextUtils.isEmpty(message)) {
            setMessage(getString(LevelUpStringIds.levelup_lock_enter_password));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The count is saved on every call so that incorrect attempts survive the fragment going
        // away. While it is still -1, saveAttemptCount writes nothing.
        saveAttemptCount(getActivity());
    }

    @Override
    public final void onPinEntered(final String pin) {
        // A PIN entered before the count has loaded cannot be counted. It is kept, and a progress
        // dialog is shown only if one is not already shown under its tag.
        if (noAttemptCount == attemptCount) {
            // We don't have a valid attempt count yet, show a progress dialog
            // while we're waiting. onAttemptCountLoaded will check the PIN again.
            pendingPassword = pin;

            // getFragmentManager() is used as the fragment manager for the dialog.
            final FragmentManager fm = getFragmentManager();
            final Fragment progressDialog =
                    fm.findFragmentByTag(ProgressDialogFragment.class.getName());

            if (progressDialog == null) {
                ProgressDialogFragment.newInstance(
                        Integer.valueOf(LevelUpStringIds.levelup_progress_dialog_default_text)).show(fm,
                        ProgressDialogFragment.class.getName());
            }
        } else if (TextUtils.equals(pin, this.pin)) {
            // Make sure the new attempt count gets written to disk before continuing
            attemptCount = 0;
            // The reset to 0 is saved before finishing, so a later launch does not start from the
            // old count.
            saveAttemptCount(getActivity());
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            // The count goes up before tracking, so the first wrong PIN is reported as 1.
            attemptCount++;
            final Activity context = DatabaseHelperUtils.nonNull(getActivity());
            AnalyticsTracker.trackEventWithValue(
                    context,
                    LevelUpStringIds.levelup_analytics_category_ui_action,
                    LevelUpStringIds.levelup_analytics_action_password_lock_attempt,
                    LevelUpStringIds.levelup_analytics_label_password_attempt_number,
                    Long.valueOf(attemptCount));

            // With maxAttempts at 6, wrong attempts 1 to 5 show the incorrect-PIN message. The
            // sixth wrong attempt logs the user out.
            if (maxAttempts > attemptCount) {
                setMessage(getString(LevelUpStringIds.levelup_lock_incorrect_password));
            } else {
                AnalyticsTracker.trackEvent(
                        context,
                        LevelUpStringIds.levelup_analytics_category_ui_action,
                        LevelUpStringIds.levelup_analytics_action_password_lock_attempt,
                        LevelUpStringIds.levelup_analytics_label_log_out);
                LogoutUtils.logOut(context,
                        LevelUpStringIds.levelup_lock_too_many_attempts);
            }
        }
    }

    @Override
    public final void setPin(final String pin) {
        // An empty stored PIN means there is no lock, so the activity reports success and finishes
        // right away.
        if (pin.isEmpty()) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            super.setPin(pin);
        }
    }

    /**
     * Save the current number of password attempts to storage.
     *
     * @param context the current activity
     */
    private void saveAttemptCount(final Activity context) {
        // The -1 marker is never written, so an unloaded count cannot overwrite the stored value.
        if (noAttemptCount != attemptCount) {
            PreferenceStorage.putString(
                    DatabaseHelperUtils.nonNull(context),
                    "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count",
                    Integer.toString(attemptCount));
        }
    }
}
