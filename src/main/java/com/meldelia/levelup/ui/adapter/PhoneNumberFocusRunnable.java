/*
 * Runs as the phone number field's done action and tells the review adapter's listener that phone
 * number editing has finished, if a listener is set.
 */
package com.meldelia.levelup.ui.adapter;

final class PhoneNumberFocusRunnable implements Runnable {
    final PhoneNumberViewHolder holder;
    final ReviewOrderAdapter adapter;

    PhoneNumberFocusRunnable(PhoneNumberViewHolder holder, ReviewOrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onPhoneNumberFocused();
        }
    }
}
