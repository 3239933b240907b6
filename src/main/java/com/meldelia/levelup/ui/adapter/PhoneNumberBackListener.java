/*
 * Treats a back press in the phone number field as the end of phone number editing. It makes the
 * same listener call as the done action and is ignored when no listener is set.
 */
package com.meldelia.levelup.ui.adapter;

import com.meldelia.levelup.ui.view.OnBackPressedListener;

final class PhoneNumberBackListener implements OnBackPressedListener {
    final PhoneNumberViewHolder holder;
    final ReviewOrderAdapter adapter;

    PhoneNumberBackListener(PhoneNumberViewHolder holder, ReviewOrderAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onBackPressed() {
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onPhoneNumberFocused();
        }
    }
}
