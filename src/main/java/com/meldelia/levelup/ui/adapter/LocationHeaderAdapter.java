/*
 * Wraps an adapter of ProximateLocations in a SectionedListAdapter that inserts distance headers.
 * DistanceComparator buckets each location's distance in miles and asks for a header, keyed by
 * that Float bucket, wherever the bucket differs from the previous row's. bindSection turns the
 * bucket into the header text, and setItems passes new data straight to the wrapped adapter.
 */
package com.meldelia.levelup.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DistanceUnit;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.DistanceFormatter;

import java.util.List;

/**
 * The LocationHeaderAdapter inserts a header that provides information at which distance a group of
 * Locations is.
 */
public final class LocationHeaderAdapter extends SectionedListAdapter implements
        ListDataAdapter<ProximateLocation> {
    private final ParcelableItemAdapter<ProximateLocation> delegate;

    /**
     * Contructs a LocationHeaderAdapter. The {@link DistanceComparator} is implicitly wrapped around
     * the given adapter.
     * 
     * @param adapter The adapter to wrap.
     */
    public LocationHeaderAdapter(final ParcelableItemAdapter<ProximateLocation> adapter) {
        super(adapter, new DistanceComparator());
        delegate = adapter;
    }

    @Override
    protected void bindSection(final View view, final Object position, int viewType) {
        // The section key is the Float bucket that DistanceComparator passed to addHeader, not a
        // list position.
        Float l = (Float) position;

        final TextView txtView = (TextView) view.findViewById(android.R.id.text1);

        // If the header layout has no text1 view, the header is left blank instead of failing.
        if (txtView != null) {
            String distance =
                    DistanceFormatter.formatSectionDistance(DatabaseHelperUtils.nonNull(view.getContext()), l,
                            DistanceUnit.MILE);
            int stringId;
            // View type 0 selects the "near you" wording; any other type uses the plain
            // within-distance wording, and both receive the same formatted distance.
            if (viewType == 0) {
                stringId = LevelUpStringIds.levelup_locations_list_within_distance_near_you_format;
            } else {
                stringId = LevelUpStringIds.levelup_locations_list_within_distance_format;
            }
            txtView.setText(view.getResources().getString(stringId, distance));
        }
    }

    @Override
    protected int getSectionLayoutId() {
        return LayoutResources.levelup_list_item_header;
    }

    @Override
    public void setItems(List<ProximateLocation> items) {
        delegate.setItems(items);
    }
}
