package com.meldelia.levelup.ui.fragment.tip;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.R;

import java.util.Locale;

/**
 * A tip selector whose panel is a keypad for a dollar amount, typed as cents: typing 1, 5, 0 gives
 * $1.50. The amount is capped at the {@code levelup_tip_us_cents_maximum_value} integer.
 */
public abstract class AbstractKeypadTipSelectorFragment extends AbstractTipSelectorFragment {

    /**
     * Saved state key for {@link #cents}.
     */
    private static final String centsKey =
            BundleKeys.savedStateKey(AbstractKeypadTipSelectorFragment.class, "mCents");

    /**
     * The keys of the keypad, row by row; "C" clears and "<" removes the last digit.
     */
    private static final String[][] KEYS = {
            { "1", "2", "3" }, { "4", "5", "6" }, { "7", "8", "9" }, { "C", "0", "<" } };

    /**
     * The amount typed, in US cents.
     */
    private int cents;

    /**
     * The panel, once built.
     */
    @Nullable
    private View keypadView;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Restored before the view exists; onViewCreated then shows it in the summary.
            cents = savedInstanceState.getInt(centsKey);
        }
    }

    @NonNull
    @Override
    protected final View onCreateSelectorView(@NonNull final Context context) {
        final LinearLayout keypad = new LinearLayout(context);
        keypad.setId(R.id.levelup_tip_keypad);
        keypad.setOrientation(LinearLayout.VERTICAL);
        final KeyClickListener listener = new KeyClickListener(this);
        for (final String[] keys : KEYS) {
            final LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (final String key : keys) {
                final Button button = new Button(context);
                button.setText(key);
                // The tag carries the key text to KeyClickListener, which hands it to onKey
                // unchanged.
                button.setTag(key);
                button.setOnClickListener(listener);
                // Zero width with weight 1 gives the three keys of a row equal widths.
                row.addView(button, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            keypad.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        keypadView = keypad;
        return keypad;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the typed or restored amount as soon as the summary exists, e.g. $0.00 on the
        // first show.
        setSummary(formatSummary(cents));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        keypadView = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(centsKey, cents);
    }

    @Override
    public void showSelector() {
        super.showSelector();
        animatePanelOffset(0);
    }

    @Override
    public void hideSelector() {
        super.hideSelector();
        final View keypad = keypadView;
        // The offset is at least 1, because 0 means open. Before layout the height is 0, and
        // without this the closed panel would report the open offset.
        animatePanelOffset(null == keypad ? 1 : Math.max(1, keypad.getHeight()));
    }

    /**
     * Move what the panel covers, e.g. slide the code up while the keypad is open.
     *
     * @param target the panel's offset: 0 when it is open, its height when it is closed.
     */
    public abstract void animatePanelOffset(int target);

    /**
     * Called when the amount typed changes.
     *
     * @param newCents the amount in US cents, e.g. 150 for $1.50.
     */
    public void onDollarTipChanged(final int newCents) {
        setSummary(formatSummary(newCents));
    }

    /**
     * Apply a key of the keypad.
     *
     * @param key the key's text.
     */
    /* package */final void onKey(@NonNull final String key) {
        final int max = getResources().getInteger(IntegerRes.levelup_tip_us_cents_maximum_value);
        final int newCents;
        if ("C".equals(key)) {
            newCents = 0;
        } else if ("<".equals(key)) {
            // Integer division drops the last digit: 150 becomes 15 ($0.15). At 0 it stays 0, so
            // no change is reported.
            newCents = cents / 10;
        } else {
            // Shifts a digit in: 15 then 0 gives 150 ($1.50). Only digit keys reach parseInt. At
            // the cap, further digits leave the amount unchanged.
            newCents = Math.min(max, cents * 10 + Integer.parseInt(key));
        }
        // Only real changes are reported; e.g. "C" or "<" at 0 tells no one.
        if (newCents != cents) {
            cents = newCents;
            onDollarTipChanged(newCents);
        }
    }

    /**
     * @param amount an amount in US cents.
     * @return the summary for it, e.g. "Tip: $1.50".
     */
    @NonNull
    private String formatSummary(final int amount) {
        // Locale.US keeps the dot and ASCII digits whatever the device locale; 1505 gives $15.05.
        return getString(R.string.levelup_tip_title_format, String.format(Locale.US, "$%d.%02d",
                amount / 100, amount % 100));
    }

    /**
     * Passes the keys tapped on to {@link #onKey(String)}.
     */
    /* package */static final class KeyClickListener implements View.OnClickListener {

        /**
         * The fragment told of the keys.
         */
        @NonNull
        /* package */final AbstractKeypadTipSelectorFragment fragment;

        /**
         * @param fragment the fragment told of the keys.
         */
        /* package */KeyClickListener(@NonNull final AbstractKeypadTipSelectorFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(final View view) {
            // The tag is the key text set when the buttons were built.
            fragment.onKey((String) view.getTag());
        }
    }
}
