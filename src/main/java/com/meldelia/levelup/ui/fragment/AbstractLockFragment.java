package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.util.IdGenerator;

import java.util.Arrays;

/**
 * Fragment that prompts the user for a PIN.
 */
public abstract class AbstractLockFragment extends AbstractContentFragment {
    /**
     * Loader ID for the {@link LockPasswordLoaderCallbacks}.
     */
    protected static final int pinLoaderId = IdGenerator.newId();

    /**
     * {@link Bundle} key for {@link #enteredPin}.
     */
    private static final String enteredPasswordKey = BundleKeys
            .savedStateKey(AbstractLockFragment.class, "mEnteredPassword");

    /**
     * {@link Bundle} key for {@link #message}.
     */
    private static final String messageKey = BundleKeys
            .savedStateKey(AbstractLockFragment.class, "mMessage");

    /**
     * {@link Bundle} key for {@link #pin}.
     */
    private static final String pinKey = BundleKeys
            .savedStateKey(AbstractLockFragment.class, "mPin");

    /**
     * Lock screen message.
     */
    public String message;

    /**
     * PIN set for unlocking.
     */
    public String pin;

    /**
     * Raw string of entered (or partially entered) pin.
     */
    private final StringBuilder enteredPin = new StringBuilder();

    /**
     * {@link ViewGroup} containing the PIN code indicators.
     */
    private ViewGroup indicatorContainer;

    /**
     * {@link TextView} for the status message.
     */
    private TextView statusView;

    /**
     * Names of the keys in sync with {@link #keyValues}.
     */
    private String[] keyNames;

    /**
     * Values of the keys in sync with {@link #keyNames}.
     */
    private int[] keyValues;

    @Override
    @SuppressWarnings("synthetic-access")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // The entered digits survive a configuration change together with the message and PIN.
            enteredPin.append(savedInstanceState
                    .getCharSequence(AbstractLockFragment.enteredPasswordKey));
            message = savedInstanceState.getString(AbstractLockFragment.messageKey);
            pin = savedInstanceState.getString(AbstractLockFragment.pinKey);
        }

        // The PIN comes from this loader; until setPin runs the content stays hidden.
        getLoaderManager().initLoader(
                AbstractLockFragment.pinLoaderId, null, new LockPasswordLoaderCallbacks(this));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_lock, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null PIN means the loader has not delivered yet.
        if (null == pin) {
            // we're still loading.
            setContentShown(false);
        }

        indicatorContainer = (ViewGroup) getView()
                .findViewById(IdResources.levelup_lock_indicators);
        statusView = (TextView) getView()
                .findViewById(android.R.id.text1);

        keyNames = getActivity().getResources().getStringArray(UiResourceIds.levelup_lock_key_names);

        keyValues = getActivity().getResources().getIntArray(UiResourceIds.levelup_lock_key_values);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putCharSequence(AbstractLockFragment.enteredPasswordKey, enteredPin);
        outState.putString(AbstractLockFragment.messageKey, message);
        outState.putString(AbstractLockFragment.pinKey, pin);
    }

    /**
     * Called when a key event 0-9 or DEL is received.
     * 
     * @param keyCode Key code
     * @param event Associated {@link KeyEvent} data
     * @return {@code true} if the event was handled, {@code false} if not
     */
    public final boolean onKey(final int keyCode, final KeyEvent event) {
        final char number = event.getNumber();
        // Digits reach the same path as on-screen taps by finding the key view tagged with that
        // digit.
        if (Character.isDigit(number)) {
            final View keyView = getView().findViewWithTag(String.valueOf(number));
            if (keyView != null) {
                onKeyPressed(keyView);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLastDigit();
            return true;
        }
        return false;
    }

    /**
     * Called when the full PIN has been entered.
     * 
     * @param enteredPinCode the pin entered by the user.
     */
    public abstract void onPinEntered(final String enteredPinCode);

    /**
     * Update the {@link TextView} with the give message.
     * 
     * @param message message to display.
     */
    public final void setMessage(final String message) {
        this.message = message;

        if (statusView != null) {
            statusView.setText(this.message);
        }

    }

    /**
     * Set the PIN code for the lock.
     * 
     * @param newPin new PIN code.
     */
    @SuppressWarnings("synthetic-access")
    public void setPin(final String newPin) {
        pin = newPin;

        // setPin expects the view to exist, since it uses statusView and getView() directly.
        statusView.setText(message);

        final LockKeyClickListener clickListener = new LockKeyClickListener(this);
        for (final String keyName : keyNames) {
            getView().findViewWithTag(keyName).setOnClickListener(clickListener);
        }
        getView()
                .findViewById(
                        IdResources.levelup_lock_key_backspace).setOnClickListener(
                        clickListener);

        updatePinIndicators();
        setContentShown(true);
    }

    /**
     * Called when a key in the view with the given ID is pressed.
     * 
     * @param view view being clicked.
     */
    private void onKeyPressed(final View view) {
        // Binary search requires keyNames to be sorted, with keyValues in the same order; an
        // unknown tag is a hard error.
        final int keyId = Arrays.binarySearch(keyNames, view.getTag());
        if (keyId < 0) {
            throw new AssertionError("No PIN lock key named: " + view.getTag());
        }

        enteredPin.append(keyValues[keyId]);
        updatePinIndicators();

        final String enteredPinCode = enteredPin.toString();
        // Once the configured length is reached the PIN is reported and the buffer cleared.
        if (enteredPinCode.length() >= getResources().getInteger(IntegerRes.levelup_lock_pin_length)) {
            onPinEntered(enteredPinCode);
            enteredPin.delete(0, enteredPin.length());
            // The 500 ms delay lets the full indicators show before the lock check runs.
            indicatorContainer.postDelayed(new LockCheckRunnable(this), 500L);
        }
    }

    /**
     * Delete the last digit in {@link #enteredPin}, or do nothing if there are
     * no digits.
     */
    private void deleteLastDigit() {
        if (enteredPin.length() > 0) {
            enteredPin.delete(enteredPin.length() - 1, enteredPin.length());
        }
        updatePinIndicators();
    }

    /**
     * Deletes the last entered digit of the given fragment, for its key listener.
     *
     * @param fragment the lock fragment whose backspace key was pressed.
     */
    /* package */ static void deleteLastDigit(final AbstractLockFragment fragment) {
        fragment.deleteLastDigit();
    }

    /**
     * Passes a pressed digit key on to the given fragment, for its key listener.
     *
     * @param fragment the lock fragment whose key was pressed.
     * @param view the key view, tagged with the key's name.
     */
    /* package */ static void onKeyPressed(final AbstractLockFragment fragment, final View view) {
        fragment.onKeyPressed(view);
    }

    /**
     * Update the state of the PIN code indicator views.
     */
    final void updatePinIndicators() {
        // Indicators below the entered count are selected, e.g. 2 digits of 4 select the first two
        // children.
        for (int child = 0; child < indicatorContainer.getChildCount(); child++) {
            final View childView = indicatorContainer.getChildAt(child);
            // Refresh state of child
            if (child < enteredPin.length()) {
                childView.setSelected(true);
            } else {
                childView.setSelected(false);
            }
        }
    }
}
