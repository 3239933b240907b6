/*
 * Holds the editable phone number row of the order review list. The constructor wires three
 * helpers to this holder: a formatting text watcher that reports each edit, a done action, and a
 * back-press listener. The done action and the back-press listener both signal the adapter's
 * listener that editing has finished. bind writes the PhoneNumberRow's number into the field.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.EditTextWithBackListener;

/**
 * View holder for phone number.
 */
final class PhoneNumberViewHolder extends RecyclerView.ViewHolder implements ReviewRowBinder {

    final EditTextWithBackListener phoneNumberView =
            (EditTextWithBackListener) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_phone_number_text);
    private final TextWatcher textWatcher;
    final ReviewOrderAdapter adapter;

    public PhoneNumberViewHolder(ReviewOrderAdapter adapter, ViewGroup group) {
        super(LayoutInflater.from(group.getContext()).inflate(
                LayoutResources.levelup_order_ahead_review_order_phone_number, group, false));
        this.adapter = adapter;
        // One watcher per holder is kept in a field so bind can remove and re-add the same
        // instance.
        textWatcher = new PhoneNumberWatcher(this, adapter);

        FormErrors.setOnDoneAction(phoneNumberView, new PhoneNumberFocusRunnable
                (this, adapter));
        phoneNumberView.setOnBackPressedListener(new PhoneNumberBackListener(this, adapter));

    }

    @Override
    public void bind(ViewTypedItem item) {
        final PhoneNumberRow status = (PhoneNumberRow) item;

        // Detach the watcher so that setting the text doesn't report a change.
        phoneNumberView.removeTextChangedListener(textWatcher);
        phoneNumberView.setText(status.phoneNumber);
        // Reattaching after setText means later typing is formatted and reaches the listener
        // again.
        phoneNumberView.addTextChangedListener(textWatcher);
    }
}
