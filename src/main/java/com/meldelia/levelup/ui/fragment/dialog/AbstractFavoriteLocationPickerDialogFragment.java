package com.meldelia.levelup.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.LocationNames;

import java.util.ArrayList;

/**
 * List of locations to select a 'favorite' location for the user.
 */
public abstract class AbstractFavoriteLocationPickerDialogFragment extends DialogFragment {

    /**
     * This is our bundle key for passing the favorite location in to this fragment.
     */
    private static final String FAVORITE_LOCATION_KEY = BundleKeys.key(
            AbstractFavoriteLocationPickerDialogFragment.class, "mFavoriteLocation");

    /**
     * This is our bundle key for passing the selectable locations in to this fragment.
     */
    private static final String LOCATIONS_KEY = BundleKeys.key(
            AbstractFavoriteLocationPickerDialogFragment.class, "mLocations");

    /**
     * The currently favorite location.
     */
    private Location mFavoriteLocation;

    /**
     * Current available locations.
     */
    ArrayList<Location> mLocations;

    /**
     * Place the {@link #FAVORITE_LOCATION_KEY} argument into the given bundle.
     *
     * @param args the existing argument bundle.
     * @param favoriteLocation the favorite {@link Location}.
     * @param locations a list of {@link Location} that are to be selectable.
     */
    public final void initArguments(final Bundle args, final Location favoriteLocation,
            final ArrayList<Location> locations) {

        // The bundle is attached first and then filled, so the values added below are seen through
        // getArguments().
        super.setArguments(args);
        args.putParcelable(FAVORITE_LOCATION_KEY, favoriteLocation);
        args.putParcelableArrayList(LOCATIONS_KEY, locations);
    }

    /**
     * Setup this fragment.
     *
     * @param savedInstanceState The saved instance state, if any.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();

        if (null != args) {
            mFavoriteLocation = args.getParcelable(FAVORITE_LOCATION_KEY);
            mLocations = args.getParcelableArrayList(LOCATIONS_KEY);
        } else {
            setCancelable(false);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        final ArrayList<String> locations = new ArrayList<String>();

        // Locations whose display name is empty are left out of the choice list.
        for (final Location location : mLocations) {
            if (!TextUtils.isEmpty(LocationNames.getDisplayName(location, getActivity()))) {
                locations.add(LocationNames.getDisplayName(location, getActivity()));
            }
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_list_item_single_choice, locations);

        // A value of -1 leaves no item checked.
        int checkedItem = -1;

        // A favorite with an empty display name is never checked.
        if (null != mFavoriteLocation
                && !TextUtils.isEmpty(LocationNames.getDisplayName(mFavoriteLocation,
                        getActivity()))) {
            // Leaves checkedItem at the index of the favorite within mLocations, or -1 if no
            // location equals it.
            for (final Location location : mLocations) {
                checkedItem =
                        location.equals(mFavoriteLocation) ? (mLocations.indexOf(location))
                                : checkedItem;
            }
        }

        builder.setSingleChoiceItems(adapter, checkedItem, new FavoriteLocationClickListener(this));

        builder.setTitle(getString(LevelUpStringIds.levelup_favorite_location_picker_dialog_title));

        return builder.create();
    }

    /**
     * Listener that fires when a favorite location is picked.
     *
     * @param location the chosen {@link Location}.
     */
    protected abstract void onFavoriteLocationPicked(final Location location);
}
