/*
 * Supplies the three payment eligible array resources that NavigationFragment reads for its list
 * and adapter.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import com.meldelia.levelup.ui.UiResourceIds;

/**
 * Navigation fragment for payment eligible flows.
 */
@SuppressWarnings("PMD.CallSuperInLifecycle")
public final class PaymentEligibleNavigationFragment extends NavigationFragment {

    @Override
    protected final int getActivityNamesResId() {
        // The current activity's class name must be in this array, or getCurrentActivityIndex
        // throws AssertionError.
        return UiResourceIds.navigation_payment_eligible_activity_names;
    }

    @Override
    protected final int getIconsResId() {
        // These icons are read by loadIconResourceIds, and a missing entry becomes -1.
        return UiResourceIds.navigation_payment_eligible_activity_icons;
    }

    @Override
    protected final int getLabelsResId() {
        return UiResourceIds.navigation_payment_eligible_activity_labels;
    }
}
