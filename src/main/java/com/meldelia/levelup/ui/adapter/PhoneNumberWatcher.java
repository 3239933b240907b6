/*
 * Formats the phone number as it is typed, then passes the field's full text to the review
 * adapter's listener after each change.
 */
package com.meldelia.levelup.ui.adapter;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

final class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {
    final PhoneNumberViewHolder holder;
    final ReviewOrderAdapter adapter;

    PhoneNumberWatcher(PhoneNumberViewHolder holder, ReviewOrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(final Editable s) {

        // The superclass formatting runs first, so the listener receives the formatted text rather
        // than the raw keystrokes.
        super.afterTextChanged(s);

        if (holder.adapter.listener != null) {
            holder.adapter.listener.onPhoneNumberChanged(holder.phoneNumberView
                                                                   .getText()
                                                                   .toString());
        }
    }
}
