/*
 * Shows why the user cannot pay, based on an Error taken from the arguments, the saved state or
 * setError. Known error codes get a local message. DELINQUENT_BUNDLE and NO_CREDIT_CARD also get a
 * visible fix-it button. The error is kept in a field, saved on rotation, and applied whenever a
 * view exists.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.net.error.ErrorCode;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Displays an error message telling the user why they are not eligible to pay. For some error
 * codes, a button is shown that offers a way to fix the ineligibility.
 */
public final class NotPaymentEligibleFragment extends Fragment {

    /**
     * The arguments key and the saved-state key come from different BundleKeys methods, so the two
     * values are looked up separately.
     */
    private static final String ARGUMENT_ERROR_KEY = BundleKeys.getKey(
            NotPaymentEligibleFragment.class, "mError");

    private static final String SAVED_ERROR_KEY = BundleKeys.getBundleKey(
            NotPaymentEligibleFragment.class, "mError");

    private Error error;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != savedInstanceState) {
            // Saved state takes priority over the arguments. This keeps an error set later through
            // setError across recreation.
            error = (Error) savedInstanceState.getParcelable(SAVED_ERROR_KEY);
        } else {
            if (null != getArguments()) {
                error = (Error) getArguments().getParcelable(ARGUMENT_ERROR_KEY);
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutResources.levelup_fragment_not_payment_eligible, container,
                false);

        // The view is filled from the returned root, because the fragment has no view of its own
        // yet at this point.
        updateErrorView(rootView);

        return rootView;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final View button1 = ViewUtils.findView(view, android.R.id.button1);
        button1.setOnClickListener(new NotPaymentEligibleClickListener(this, (byte) 0));
        // This is the same button1 found above, now given its label.
        Button fixIt = ViewUtils.findView(getView(), android.R.id.button1);
        fixIt.setText(LevelUpStringIds.levelup_not_payment_eligible_button_text);
    }

    /**
     * Before a view exists, the error is only stored. onCreateView applies it later.
     */
    public final void setError(final Error error) {
        this.error = error;
        if (null != getView()) {
            updateErrorView(getView());
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The current error is saved under the saved-state key, even when it is null.
        outState.putParcelable(SAVED_ERROR_KEY, error);
    }

    /**
     * Update the given view with the current instance state.
     * 
     * @param rootView the view to update.
     */
    private void updateErrorView(final View rootView) {
        // With no error, the layout keeps its default text and button state.
        if (null != error) {
            final Button button1 = ViewUtils.findView(rootView, android.R.id.button1);

            final String errCode = error.getCode();
            // Only these two codes can be fixed, so only they show the button. For example,
            // EXCESSIVE_CHARGEBACKS gets its own message but no button.
            boolean fixable = errCode != null && (errCode.equals(ErrorCode.DELINQUENT_BUNDLE.toString())
                    || errCode.equals(ErrorCode.NO_CREDIT_CARD.toString()));

            if (fixable) {
                button1.setVisibility(View.VISIBLE);
            } else {
                button1.setVisibility(View.GONE);
            }
            final TextView text1 = ViewUtils.findView(rootView, android.R.id.text1);
            final ErrorCode errorCode;
            // A null code skips the code lookup and the switch entirely.
            if (null != error.getCode()) {
                errorCode = ErrorCode.fromCode(error.getCode());
            } else {
                errorCode = null;
            }

            String messageOverride = null;
            if (null != errorCode) {
                switch (errorCode) {
                    case DEBIT_CARD_ONLY:
                        messageOverride = getString(LevelUpStringIds.levelup_not_payment_eligible_description_override_debit_card_only);
                        break;
                    case NO_CREDIT_CARD:
                        messageOverride = getString(LevelUpStringIds.levelup_not_payment_eligible_description_override_no_card);
                        break;
                    case DELINQUENT_BUNDLE:
                        messageOverride = getString(LevelUpStringIds.levelup_not_payment_eligible_description_override_delinquent_bundle);
                        break;
                    case EXCESSIVE_CHARGEBACKS:
                        messageOverride = getString(LevelUpStringIds.levelup_not_payment_eligible_description_override_excessive_chargebacks);
                        break;
                    default:
                        break;
                }
            }
            // A local message for a known code wins over the error's own message. If both are
            // empty, the text view keeps its current text.
            if (!TextUtils.isEmpty(messageOverride)) {
                text1.setText(messageOverride);
            } else if (!TextUtils.isEmpty(error.getMessage())) {
                text1.setText(error.getMessage());
            }
        }
    }
}
