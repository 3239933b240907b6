/*
 * Supplies the array resources that NavigationFragment uses for flows that are not payment
 * eligible.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import com.meldelia.levelup.ui.UiResourceIds;

/**
 * Navigation fragment for flows that are not payment eligible.
 */
@SuppressWarnings("PMD.CallSuperInLifecycle")
public final class NotPaymentEligibleNavigationFragment extends NavigationFragment {
    @Override
    protected final int getActivityNamesResId() {
        // The current activity's class name must appear in this array, or getCurrentActivityIndex
        // throws AssertionError.
        return UiResourceIds.navigation_not_payment_eligible_activity_names;
    }

    @Override
    protected final int getIconsResId() {
        // The icons and labels come from the payment eligible arrays.
        return UiResourceIds.navigation_payment_eligible_activity_icons;
    }

    @Override
    protected final int getLabelsResId() {
        return UiResourceIds.navigation_payment_eligible_activity_labels;
    }
}
