package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractLockFragment;

/**
 * The PIN pad of {@link CreateLockActivity}, public so the framework can instantiate it. With no
 * PIN stored, the user creates one: it is entered, then confirmed, and kept only when both match.
 * With a PIN stored, the user enters it to turn the lock off. Either way the activity finishes
 * with {@link Activity#RESULT_OK} once the change is kept.
 */
public final class CreateLockActivity$CreateLockFragment extends AbstractLockFragment {

    /**
     * The preference key the PIN is kept under (the lock screens read it from there; empty means
     * no lock).
     */
    /* package */ static final String PIN_KEY =
            "com.meldelia.levelup.ui.storage.preference.string_security_password";

    /**
     * The preference key of the count of wrong PINs entered on the lock screen.
     */
    /* package */ static final String ATTEMPT_COUNT_KEY =
            "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count";

    /**
     * {@link Bundle} key for {@link #firstEntry}.
     */
    private static final String FIRST_ENTRY_KEY =
            BundleKeys.savedStateKey(CreateLockActivity$CreateLockFragment.class, "mFirstEntry");

    /**
     * The new PIN as first entered, waiting for its confirmation; {@code null} until then.
     */
    @Nullable
    private String firstEntry;

    /**
     * Set once the change is kept, so that the stored PIN's reload does not restart the form.
     */
    private boolean finished;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated fragment, for example after rotation between the first entry and its
        // confirmation, keeps the first entry. The user is then only asked to confirm.
        if (null != savedInstanceState) {
            firstEntry = savedInstanceState.getString(FIRST_ENTRY_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null is saved as well, so a restored form starts from the first entry.
        outState.putString(FIRST_ENTRY_KEY, firstEntry);
    }

    /**
     * Starts the form for the stored PIN: creating one when it is empty, else turning it off.
     */
    @Override
    public void setPin(final String newPin) {
        // Once the change is kept, writing the PIN reloads it and calls here again. Skipping that
        // call stops the form from being restarted with a new prompt.
        if (finished) {
            return;
        }
        // Only a form with no message gets a default prompt. A message already shown, such as
        // "incorrect" or "confirm", is left as it is.
        if (TextUtils.isEmpty(message)) {
            if (TextUtils.isEmpty(newPin)) {
                // With no stored PIN the user is creating one. A first entry already kept, e.g.
                // across recreation, means the form asks for the confirmation.
                message = getString(null == firstEntry
                        ? LevelUpStringIds.levelup_lock_create_a_lock_password
                        : LevelUpStringIds.levelup_lock_confirm_the_lock_password);
            } else {
                message = getString(LevelUpStringIds.levelup_lock_enter_password);
            }
        }
        super.setPin(newPin);
    }

    @Override
    public void onPinEntered(final String enteredPinCode) {
        // A null pin means the stored PIN is not loaded yet. It is not known whether a lock
        // exists, so entries are ignored.
        if (finished || null == pin) {
            return;
        }

        if (!TextUtils.isEmpty(pin)) {
            // A lock is set: the current PIN turns it off.
            if (TextUtils.equals(pin, enteredPinCode)) {
                keepPin(LevelUpStringIds.levelup_lock_disabled_dialog_message, "");
            } else {
                setMessage(getString(LevelUpStringIds.levelup_lock_incorrect_password));
            }
        } else if (null == firstEntry) {
            // The first entry is only remembered here. Nothing is stored until the confirmation
            // matches.
            firstEntry = enteredPinCode;
            setMessage(getString(LevelUpStringIds.levelup_lock_confirm_the_lock_password));
        } else if (TextUtils.equals(firstEntry, enteredPinCode)) {
            keepPin(LevelUpStringIds.levelup_lock_enabled_dialog_message, enteredPinCode);
        } else {
            // The two entries differ: start again from the first.
            firstEntry = null;
            setMessage(getString(LevelUpStringIds.levelup_lock_passwords_do_not_match) + "\n"
                    + getString(LevelUpStringIds.levelup_lock_create_a_lock_password));
        }
    }

    /**
     * Keeps the new PIN (empty for none), starts the wrong-attempt count afresh, tells the user
     * and finishes the activity.
     *
     * @param messageId the string telling the user what changed.
     * @param newPin the PIN to keep.
     */
    private void keepPin(final int messageId, @NonNull final String newPin) {
        // Set before the preference writes, so the reload they trigger and any further key presses
        // are ignored.
        finished = true;
        final Activity activity = DatabaseHelperUtils.nonNull(getActivity());
        final Context context = activity.getApplicationContext();
        PreferenceStorage.putString(context, PIN_KEY, newPin);
        // The count is stored as a string. Resetting it stops a new or removed lock from
        // inheriting earlier wrong attempts.
        PreferenceStorage.putString(context, ATTEMPT_COUNT_KEY, "0");
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
        // Callers see RESULT_OK only when the lock was actually changed.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
