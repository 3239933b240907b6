/*
 * Screen that shows one location's details. Callers put a Location into the intent with
 * putLocation, and on first creation the activity passes only that location's id to a
 * LocationDetailsActivity$LocationDetailsFragment placed in the content area. If the extra is
 * missing, onCreate throws.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;

public class LocationDetailsActivity extends BaseNavigationActivity {
    
    private final static String locationExtraKey = BundleKeys.getIntentExtraKey(
            LocationDetailsActivity.class, "location");
    
    public static void putLocation(final Intent intent, final Location location) {
        intent.putExtra(locationExtraKey, location);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.levelup_activity_location_details);
        this.setTitle(LevelUpStringIds.levelup_title_location_details);
        
        // This check runs before the saved-state branch, so a recreated activity without the extra
        // fails as well.
        if (!getIntent().hasExtra(locationExtraKey)) {
            throw new IllegalArgumentException("location cannot be null");
        }
        
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second copy under the same tag.
        if (savedInstanceState == null) {
            
            final long locationId = getIntent().<Location> getParcelableExtra(locationExtraKey)
                    .getId();
            final LocationDetailsActivity$LocationDetailsFragment frag =
                    new LocationDetailsActivity$LocationDetailsFragment();
            frag.initArguments(new Bundle(), locationId);
            this.getSupportFragmentManager().beginTransaction()
                    .replace(IdResources.levelup_activity_content, frag,
                    frag.getClass().getName())
                            .commit();
        }
    }
}
