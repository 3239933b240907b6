/*
 * Orders visit-based goals by required visit count, fewest first. It compares the two long counts
 * directly instead of subtracting them, so large counts cannot overflow the int result.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import com.meldelia.levelup.core.model.campaign.RawVisitBasedStatusV1;

import java.util.Comparator;

/**
 * Sorts visit-based goals by required visit count, ascending.
 */
final class VisitBasedGoalComparator implements Comparator {
    final VisitBasedStatusDetailsFragment fragment;

    VisitBasedGoalComparator(final VisitBasedStatusDetailsFragment f) {
        fragment = f;
    }

    @Override
    public final int compare(final Object lhs, final Object rhs) {
	    // Each argument must be a VisitBasedGoal, or the cast throws. For example, 3 against 5
	    // gives -1 and 5 against 5 gives 0.
	    final long lhsVisits = ((RawVisitBasedStatusV1.VisitBasedGoal) lhs).getRequiredVisitCount();
	    final long rhsVisits = ((RawVisitBasedStatusV1.VisitBasedGoal) rhs).getRequiredVisitCount();
	
	    return lhsVisits == rhsVisits ? 0 : lhsVisits < rhsVisits ? -1 : 1;
	}
}
