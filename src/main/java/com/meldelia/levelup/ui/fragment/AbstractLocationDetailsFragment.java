package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * Base class for the Locations Details fragment.
 */
public abstract class AbstractLocationDetailsFragment extends AbstractContentFragment {

    /**
     * {@link Bundle} key for the location ID.
     */
    static final String locationIdKey = BundleKeys
            .argumentKey(AbstractLocationDetailsFragment.class, "locationId");

    /**
     * Loader id for the {@link LocationDetailsLoaderCallbacks}.
     */
    static final int locationLoaderId = IdGenerator.newId();

    /**
     * Set the given bundle as the arguments of this fragment and store the location ID in it.
     * 
     * @param args arguments bundle.
     * @param locationId LevelUp location ID.
     */
    public final void putLocationId(final Bundle args, final long locationId) {
        // Arguments are set before the ID is added so onAttach finds the key in getArguments().
        super.setArguments(args);
        args.putLong(AbstractLocationDetailsFragment.locationIdKey,
                locationId);
    }

    /**
     * Shows the details once the location has loaded, or the progress while it loads.
     *
     * @param loaded {@code true} once the location's details are filled in.
     */
    /* package */final void setLoading(final boolean loaded) {
        setContentShown(loaded);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        final Bundle args = getArguments();

        // Only presence is checked; any long, including 0, is accepted as a location ID.
        if ((args == null)
                || (!args.containsKey(AbstractLocationDetailsFragment.locationIdKey))) {
            throw new IllegalArgumentException("location_id is required");
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLoaderManager().initLoader(
                AbstractLocationDetailsFragment.locationLoaderId, null,
                new LocationDetailsLoaderCallbacks(this));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutResources.levelup_fragment_location_details, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(false);

        // On restore the map fragment already exists in the child manager, so it is added only on
        // first creation.
        if ((savedInstanceState == null)
                && getResources()
                        .getBoolean(BoolResources.levelup_is_google_maps_enabled)) {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(
                            IdResources.levelup_location_map, SupportMapFragment.newInstance(),
                            SupportMapFragment.class.getName()).commit();
            // The pending transaction runs at once so the map fragment exists before this method
            // returns.
            getChildFragmentManager().executePendingTransactions();
        }
    }
}
