/*
 * Adapts the shared payment-type list to the registration flow. It appends a skip row to the list
 * and launches the add-card or Sprint billing screen under the ADD_PAYMENT_METHOD request code. On
 * a successful result it switches the flow's container to the profile step. Refreshing the payment
 * types rebuilds this step by putting a new payment-type fragment in the container.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * The payment step of {@link RegistrationFlowActivity}, shown once the user has signed up: a
 * payment method may be added, or the step skipped ({@link SelectPaymentTypeClickListener}); either
 * way the flow goes on to the optional profile step.
 */
public final class RegistrationFlowActivity$SelectPaymentTypeFragmentImpl extends
        AbstractSelectPaymentTypeFragment {

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ViewGroup rows = ViewUtils.findView(view, R.id.levelup_payment_type_rows);
        // Inflated with rows as the parent but not attached, so the row gets that group's layout
        // params; addView then appends it after the rows the base class created.
        final View skip = LayoutInflater.from(getActivity())
                .inflate(LayoutResources.levelup_select_payment_type_skip_row, rows, false);
        skip.setOnClickListener(new SelectPaymentTypeClickListener(this));
        rows.addView(skip);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The card and Sprint billing screens both use this request code, so a success from either
        // moves on to the profile step; a cancel leaves the user on this step.
        if (ActivityResultCodes.ADD_PAYMENT_METHOD.matches(requestCode)
                && Activity.RESULT_OK == resultCode) {
            RegistrationFlowActivity.replaceFragment(getActivity(),
                    ((RegistrationFlowActivity) getActivity()).getContainerId(),
                    AbstractUserInfoFragment.class.getName(), false);
        }
    }

    @Override
    public void onPaymentTypeSelected() {
        startActivityForResult(ActivityIntents.forAction(getActivity(),
                LevelUpStringIds.levelup_activity_add_card),
                ActivityResultCodes.ADD_PAYMENT_METHOD.requestCode);
    }

    @Override
    public void onHeaderUpdateRequested() {
        startActivityForResult(ActivityIntents.forAction(getActivity(),
                LevelUpStringIds.levelup_activity_add_sprint_billing),
                ActivityResultCodes.ADD_PAYMENT_METHOD.requestCode);
    }

    @Override
    public void refreshPaymentTypes() {
        // The step is replaced rather than updated in place, so the list is built again from a
        // fresh fragment.
        RegistrationFlowActivity.replaceFragment(getActivity(),
                ((RegistrationFlowActivity) getActivity()).getContainerId(),
                AbstractSelectPaymentTypeFragment.class.getName(), false);
    }
}
