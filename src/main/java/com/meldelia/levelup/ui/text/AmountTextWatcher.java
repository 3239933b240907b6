package com.meldelia.levelup.ui.text;

import android.text.Editable;
import android.text.Selection;

import java.util.regex.Pattern;

/**
 * A text watcher that formats a field as an amount.
 */
public final class AmountTextWatcher extends TextWatcherAdapter {

    /**
     * Canonical form, for example "$12.34"; text already in this form is left untouched, so the
     * replace below does not trigger another reformat.
     */
    private static final Pattern AMOUNT_PATTERN = Pattern.compile("^\\$\\d+\\.\\d{2}$");

    private static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^\\d]");

    /**
     * Also matches the empty string, so a field holding no digits at all is cleared too.
     */
    private static final Pattern ZERO_PATTERN = Pattern.compile("0*");

    @Override
    public final void afterTextChanged(final Editable s) {
        if (!AMOUNT_PATTERN.matcher(s.toString()).matches()) {
            // Every character except digits is dropped; the amount is read as cents, so "1234"
            // becomes "$12.34".
            final String digitsOnly = NON_DIGIT_PATTERN.matcher(s.toString()).replaceAll("");
            final StringBuilder sb;

            // If all zeroes, then set to empty.
            if (ZERO_PATTERN.matcher(digitsOnly).matches()) {
                sb = new StringBuilder();
            } else {
                sb = new StringBuilder(digitsOnly);
                // Remove leading zeros while more than 3 digits remain.
                while (sb.length() > 3 && sb.charAt(0) == '0') {
                    sb.deleteCharAt(0);
                }
                // Pad with leading zeros until 3 digits.
                while (sb.length() < 3) {
                    // Ensures there is at least one digit before the point, for example "5"
                    // becomes "005" and then "$0.05".
                    sb.insert(0, '0');
                }
                // Insert the decimal point, just before the last two digits.
                sb.insert(sb.length() - 2, '.');
                // Insert the currency sign.
                sb.insert(0, '$');
            }

            // Selection goes to the end so that typing keeps appending digits on the right.
            s.replace(0, s.length(), sb.toString());
            Selection.setSelection(s, sb.toString().length());
        }
    }
}
