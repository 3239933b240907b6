/*
 * Inflates the visit-based loyalty steps layout; everything else about this deprecated fragment
 * comes from AbstractContentFragment.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

@Deprecated
public final class VisitBasedLoyaltyStepsFragment extends AbstractContentFragment {
    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // Passing false leaves the view unattached, because the fragment manager adds it to the
        // container itself.
        return inflater.inflate(LayoutResources.levelup_fragment_visit_based_loyalty_steps, container, false);
    }
}
