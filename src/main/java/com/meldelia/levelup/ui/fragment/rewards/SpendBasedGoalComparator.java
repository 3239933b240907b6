/*
 * Orders spend-based goals by ascending required spend amount, and places goals with no required
 * amount first. The fragment passed to the constructor is stored, but compare never reads it.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawSpendBasedStatusV1.SpendBasedGoal;

import java.util.Comparator;

/**
 * A comparator which compares two {@link SpendBasedGoal} objects.
 */
final class SpendBasedGoalComparator implements Comparator<SpendBasedGoal> {
    final SpendBasedStatusDetailsFragment fragment;

    SpendBasedGoalComparator(SpendBasedStatusDetailsFragment spendBasedStatusDetailsFragment) {
        fragment = spendBasedStatusDetailsFragment;
    }

    @Override
    public final int compare(final SpendBasedGoal lhs, final SpendBasedGoal rhs) {
        // Named constants for the three comparator outcomes; only their sign matters to callers.
        final int lessThan = -1;
        final int equal = 0;
        final int greaterThan = 1;

        final MonetaryValue lhsThreshold = lhs.getRequiredSpendAmount();
        final MonetaryValue rhsThreshold = rhs.getRequiredSpendAmount();

        final int returnValue;
        // A null threshold sorts before any non-null one, and two nulls compare as equal, so goals
        // lacking a spend requirement group at the front. Example: null against 500 gives -1.
        if (lhsThreshold == null) {
            if (rhsThreshold == null) {
                returnValue = equal;
            } else {
                returnValue = lessThan;
            }
        } else {
            if (rhsThreshold == null) {
                returnValue = greaterThan;
            } else if (lhsThreshold.getAmount() == rhsThreshold.getAmount()) {
                returnValue = equal;
            } else if (lhsThreshold.getAmount() < rhsThreshold.getAmount()) {
                returnValue = lessThan;
            } else {
                returnValue = greaterThan;
            }
        }
        return returnValue;
    }
}
