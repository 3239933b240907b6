/*
 * Click listener that starts the order ahead activity for a location fixed when the listener was
 * created. The location is attached through OrderAheadActivity's extra helper and the activity is
 * started from the fragment, so the fragment's activity must be attached at click time.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.activity.OrderAheadActivity;

final class OrderAheadClickListener implements View.OnClickListener {
    final LocationFullDetailsFragment fragment;
    final Location location;

    OrderAheadClickListener(LocationFullDetailsFragment locationFullDetailsFragment, Location location2) {
        this.fragment = locationFullDetailsFragment;
        this.location = location2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent createIntent = ActivityIntents.createIntent(this.fragment.getActivity(), LevelUpStringIds.levelup_activity_order_ahead);
        OrderAheadActivity.putLocationExtra(createIntent, this.location);
        this.fragment.startActivity(createIntent);
    }
}
