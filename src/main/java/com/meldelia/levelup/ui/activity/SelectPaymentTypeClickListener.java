/*
 * Click handler that replaces the content of the registration activity's container with an
 * AbstractUserInfoFragment, located by class name.
 */
package com.meldelia.levelup.ui.activity;

import android.view.View;

import com.meldelia.levelup.ui.fragment.AbstractUserInfoFragment;

final class SelectPaymentTypeClickListener implements View.OnClickListener {
    final RegistrationFlowActivity$SelectPaymentTypeFragmentImpl fragment;

    SelectPaymentTypeClickListener(final RegistrationFlowActivity$SelectPaymentTypeFragmentImpl context) {
        this.fragment = context;
    }

    @Override
    public final void onClick(final View view) {
        // The host activity is cast to RegistrationFlowActivity to read its container id, so the
        // fragment must be attached to that activity.
        RegistrationFlowActivity.replaceFragment(
                fragment.getActivity(),
                ((RegistrationFlowActivity) fragment.getActivity()).getContainerId(),
                AbstractUserInfoFragment.class.getName(),
                false);
    }
}
