/*
 * Extends the profile form with a favorite-location field, stored as the user's
 * "favorite_location" custom attribute holding a location id. Two inputs arrive separately: the
 * user through bindUser, and the location list through setLocations (a loader is started in
 * onViewCreated with this fragment's callbacks). findFavoriteLocation runs after each and matches
 * the id only once both are present and no choice exists yet. Tapping the field opens a child
 * picker dialog whose pick is written back through showFavoriteLocation, and createUpdateRequest
 * adds the chosen id to the profile update. The list and the choice are kept in instance state.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.fragment.dialog.AbstractFavoriteLocationPickerDialogFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.LocationNames;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link AbstractUserInfoFragment} that also collects the user's favorite location.
 */
public abstract class AbstractUserInfoFavoriteLocationFragment extends
        AbstractUserInfoFragment {
    /**
     * Key in saved instance state for storing all of the {@link Location}s.
     */
    private static final String locationsKey =
            BundleKeys.key(AbstractUserInfoFavoriteLocationFragment.class,
                    "mLocations");

    /**
     * Key in saved instance state for storing the favorite {@link Location}.
     */
    private static final String favoriteLocationKey =
            BundleKeys.key(AbstractUserInfoFavoriteLocationFragment.class,
                    "mFavoriteLocation");

    /**
     * The loader ID.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Dialog fragment for selecting a favorite location.
     */
    public static final class FavoriteLocationDialogFragmentImpl extends
            AbstractFavoriteLocationPickerDialogFragment {
        /**
         * getParentFragment() is cast to the enclosing fragment, so this dialog works only when it
         * is shown through that fragment's child fragment manager, as showFavoriteLocationPicker
         * does.
         */
        @Override
        protected final void onFavoriteLocationPicked(
                final Location favoriteLocation) {
            ((AbstractUserInfoFavoriteLocationFragment) getParentFragment())
                    .showFavoriteLocation(favoriteLocation);
        }
    }

    Location favoriteLocation;

    ArrayList<Location> locations;

    /**
     * Shows the favorite location picker, unless it is already showing.
     *
     * @param fragment the fragment showing the picker.
     */
    static void showFavoriteLocationPicker(final AbstractUserInfoFavoriteLocationFragment fragment) {
        // The dialog is tagged with its class name, so a picker that is already attached blocks a
        // second one.
        if (fragment.getChildFragmentManager().findFragmentByTag(FavoriteLocationDialogFragmentImpl.class.getName()) == null) {
            final FavoriteLocationDialogFragmentImpl impl = new FavoriteLocationDialogFragmentImpl();
            // The picker gets the current choice and the loaded list; either may still be null if
            // the user or the locations have not arrived.
            impl.initArguments(new Bundle(), fragment.favoriteLocation, fragment.locations);
            impl.show(fragment.getChildFragmentManager(), FavoriteLocationDialogFragmentImpl.class.getName());
        }
    }

    /**
     * Stores the loaded locations and looks up the user's favorite among them.
     *
     * @param fragment the fragment to update.
     * @param list the loaded locations.
     */
    static void setLocations(final AbstractUserInfoFavoriteLocationFragment fragment,
            final List<Location> list) {
        // The list is copied into an ArrayList because onSaveInstanceState stores it with
        // putParcelableArrayList, which takes an ArrayList.
        fragment.locations = new ArrayList<>(list);
        // If the user is already bound, this call does the match; otherwise the later bindUser
        // call does it.
        fragment.findFavoriteLocation();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored choice is redisplayed in onViewCreated, and because favoriteLocation is no
        // longer null, findFavoriteLocation will not replace it with the stored attribute.
        if (null != savedInstanceState) {
            locations =
                    savedInstanceState.getParcelableArrayList(locationsKey);
            favoriteLocation =
                    (Location) savedInstanceState.getParcelable(favoriteLocationKey);
        }
    }

    @Override
    public final void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.findViewById(getView(), IdResources.levelup_user_favorite_location)
                .setOnClickListener(
                        new UserInfoFavoriteLocationClickListener(this));

        if (null != favoriteLocation) {
            showFavoriteLocation(favoriteLocation);
        }

        // initLoader reuses an existing loader with the same ID, so recreating the view does not
        // start a second one.
        getLoaderManager().initLoader(loaderId, null,
                new UserInfoFavoriteLocationLoaderCallbacks(this));
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is written only once it is known, while the favorite is written even when null,
        // in which case getParcelable returns null on restore.
        if (null != locations) {
            outState.putParcelableArrayList(locationsKey, locations);
        }
        outState.putParcelable(favoriteLocationKey, favoriteLocation);
    }

    @Override
    protected final UserRequestFactory
            createUpdateRequest() {
        final UserRequestFactory updateRequest =
                super.createUpdateRequest();
        // With no choice, no attribute is added and the stored value is left as is. The id is sent
        // as a decimal string, the form findFavoriteLocation parses back.
        if (null != favoriteLocation) {
            updateRequest.putCustomAttribute(
                    "favorite_location",
                    String.valueOf(favoriteLocation.getId()));
        }
        return updateRequest;
    }

    @Override
    protected final void bindUser(final User theUser) {
        // This guard matches the parent's rule, so findFavoriteLocation runs only on the first
        // bind, right after super.bindUser has set user.
        if (null == user) {
            super.bindUser(theUser);
            findFavoriteLocation();
        }
    }

    /**
     * Get the favorite location, if possible, based on the user's information.
     */
    final void findFavoriteLocation() {
        // All three checks are needed: without a user or a list there is nothing to match, and a
        // choice that was picked or restored takes precedence over the stored attribute.
        if (null != user && null != locations
                && null == favoriteLocation) {
            final String favoriteLocationId =
                    (String) user.getCustomAttributes().get("favorite_location");
            // The attribute must parse as a long; for example, "42" selects the location whose
            // getId() is 42. The loop does not stop at a match, so if ids repeat, the last
            // matching location is kept.
            if (!TextUtils.isEmpty(favoriteLocationId)) {
                for (final Location l : locations) {
                    if (l.getId() == Long.valueOf(favoriteLocationId)) {
                        favoriteLocation = l;
                        showFavoriteLocation(favoriteLocation);
                    }
                }
            }
        }
    }

    /**
     * Show the favorite location.
     *
     * @param location show the favorite location
     */
    private void showFavoriteLocation(final Location location) {
        // The view is looked up on every call, so getView() must be non-null here. A null location
        // clears the stored choice but leaves the old text on screen.
        TextView text =
                (TextView) ViewUtils.findViewById(getView(),
                        IdResources.levelup_user_favorite_location);
        favoriteLocation = location;
        if (null != location) {
            text.setText(LocationNames.getDisplayName(location, getActivity()));
        }
    }
}
