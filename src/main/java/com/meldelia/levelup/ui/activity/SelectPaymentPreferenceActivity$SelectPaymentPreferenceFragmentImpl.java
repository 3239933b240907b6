package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;

/**
 * Specific implementation of the fragment, which must be public so the
 * framework can instantiate a reference.
 */
public final class SelectPaymentPreferenceActivity$SelectPaymentPreferenceFragmentImpl
        extends AbstractSelectPaymentPreferenceFragment {

    /**
     * Submitting a preference closes the screen.
     */
    @Override
    public final void onPreferenceSubmitted() {
        getActivity().finish();
    }
}
