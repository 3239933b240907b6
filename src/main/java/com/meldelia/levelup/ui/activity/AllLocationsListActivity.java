/*
 * Lists all locations, lets the user filter them by search text, and offers a menu action that
 * swaps in a map when maps are available. On first creation it adds the list fragment and a
 * category selection fragment, starts a worker fetching categories, and starts the base class's
 * request loader. Each location request reaching onRequestLoaded gets a worker fragment tied to
 * the locations URI and a paging callback. The filter text lives in a field, survives recreation
 * through the saved state, and is pushed into the list fragment whenever it changes.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.ContextualRequestHelper;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.BaseRequestConfig;
import com.meldelia.levelup.core.net.request.factory.CategoriesRequestConfig;
import com.meldelia.levelup.core.net.request.factory.LocationListRequestConfig;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.storage.provider.CategoriesUri;
import com.meldelia.levelup.core.storage.provider.LocationsContract;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.MenuResources;
import com.meldelia.levelup.ui.callback.AbstractAutoNextPagingCallback;
import com.meldelia.levelup.ui.callback.CategoriesCacheCallback;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractCategorySelectionFragment;
import com.meldelia.levelup.ui.fragment.AbstractLocationsMapFragment;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.CategorySelectionListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpAllLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsMapFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.widget.SavedStateSearchView;

/**
 * Activity listing all locations, with a search filter and an optional map.
 */
public class AllLocationsListActivity extends LocationRequestActivity {

    /**
     * Saved state key for {@link #filterText}.
     */
    private static final String filterTextKey = BundleKeys.createKey(AllLocationsListActivity.class,
            "mFilterText");

    /**
     * Flag indicating whether the map option is visible and operational.
     */
    protected boolean mapEnabled;

    /**
     * {@link String} storing the current user entered filter text.
     */
    protected String filterText;

    /**
     * Returns the locations list fragment, if it has been added.
     *
     * @param activity the activity holding the fragment.
     * @return the list fragment or null.
     */
    static LevelUpAllLocationsListFragment getListFragment(final AllLocationsListActivity activity) {
        // The list is added under the AbstractNearbyLocationsListFragment class name, so that is
        // the lookup key. The cast relies on onCreate having put a LevelUpAllLocationsListFragment
        // there.
        return (LevelUpAllLocationsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_locations_list);
        setTitle(LevelUpStringIds.levelup_title_all_locations_list);

        // Fragments, the category worker and the loader are set up only on first creation; after a
        // restore, only the saved filter is reapplied.
        if (savedInstanceState == null) {
            final LevelUpAllLocationsListFragment nearbyFragment =
                    new LevelUpAllLocationsListFragment();

            FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(
                    IdResources.levelup_activity_content,
                    nearbyFragment, AbstractNearbyLocationsListFragment.class
                            .getName());

            /*
             * Add the category selection fragment.
             */
            final CategorySelectionListFragment categoryFragment =
                    new CategorySelectionListFragment();

            // Added without a container, so it takes no place in the layout and is reached only by
            // its tag.
            fragmentTransaction.add(categoryFragment, AbstractCategorySelectionFragment.class.getName());

            FragmentManager fragmentManager = getSupportFragmentManager();

            final RequestConfig request = new CategoriesRequestConfig(this);

            final LevelUpRequest lRequest = new LevelUpRequest(
                    request.context, HttpMethod.GET, "v14",
                    "categories", null, null);

            // The categories worker gets CategoriesCacheCallback and the categories content URI.
            // It is added through its own call, apart from the transaction committed below.
            LevelUpWorkerFragment.addIfAbsent(fragmentManager, lRequest,
                    new CategoriesCacheCallback(), CategoriesUri.getContentUri(this), null, null);

            // Commits the list and category fragments together.
            fragmentTransaction.commit();

            // Uses the loader ID and callbacks defined in LocationRequestActivity, and only on
            // first creation.
            getSupportLoaderManager().initLoader(REQUEST_LOADER_ID, null, requestCallbacks);
        } else {
            // Restores the saved filter; if the key is missing, getString returns null and the
            // filter becomes null.
            applyFilter(savedInstanceState.getString(filterTextKey));
        }

        // Registered each time onCreate runs, restored or not, because a recreated activity has a
        // new fragment manager without the earlier listener.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new BackStackListener(this));
    }

    /**
     * @return the locations list fragment, or {@code null} before it has been added.
     */
    /* package */final LevelUpAllLocationsListFragment getAllLocationsListFragment() {
        return getListFragment(this);
    }

    /**
     * Called with each change of the search text: the list shows the locations whose merchant
     * name contains it.
     *
     * @param searchText the text searched for, or {@code null}.
     */
    /* package */final void handleUpdatedSearchText(final String searchText) {
        applyFilter(searchText);
    }

    /**
     * The filter is stored first so that onSaveInstanceState and onCreateOptionsMenu see it even
     * when the list fragment is not present yet. The fragment gets the query only if it is found.
     */
    private void applyFilter(final String filterText) {
        this.filterText = filterText;

        final LevelUpAllLocationsListFragment fragment =
                (LevelUpAllLocationsListFragment) getSupportFragmentManager()
                        .findFragmentByTag(AbstractNearbyLocationsListFragment.class.getName());

        if (fragment != null) {
            fragment.setSearchQuery(this.filterText);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume so that a change in Play services availability while paused
        // is picked up. Zero is GoogleApiAvailability's success result.
        mapEnabled = getResources().getBoolean(BoolResources.levelup_is_google_maps_enabled)
                && (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can reapply it after recreation.
        outState.putString(filterTextKey, filterText);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(MenuResources.levelup_all_locations_list_activity, menu);

        final MenuItem searchMenuItem =
                DatabaseHelperUtils.nonNull(
                        DatabaseHelperUtils.nonNull(menu).findItem(
                                IdResources.levelup_places_list_search));

        // The cast requires the search item's action view to be a SavedStateSearchView; the
        // listeners below are given this activity.
        final SavedStateSearchView searchView =
                (SavedStateSearchView) searchMenuItem.getActionView();

        searchView
                .setCollapsibleActionListener(new SearchExpandListener(this));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchQueryListener(
                this, searchView));

        // Set the current query, if any
        if (!TextUtils.isEmpty(filterText)) {
            // A non-empty filter is put back into the expanded search view so the active query
            // stays visible. The false argument means the query is not submitted.
            searchView.setCurrentQuery(filterText);
            searchMenuItem.expandActionView();
            searchView.setQuery(filterText, false);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean ret = super.onPrepareOptionsMenu(menu);
        // The map item shows only when maps work and the map is not already shown, and search
        // hides while the map is shown. For example, mapEnabled true with the map visible hides
        // both items.
        menu.findItem(IdResources.levelup_places_list_map).setVisible(
                mapEnabled && !isMapShown());
        menu.findItem(IdResources.levelup_places_list_search)
                .setVisible(!isMapShown());
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean ret;

        final int menuItemId = item.getItemId();

        if (IdResources.levelup_places_list_map == menuItemId) {
            // Swap in a map fragment for the list.
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            AbstractLocationsMapFragment mapFragment =
                    (AbstractLocationsMapFragment) fragmentManager
                            .findFragmentByTag(AbstractLocationsMapFragment.class.getName());

            // Reuses a map fragment still registered under its tag, otherwise creates a new one.
            if (mapFragment == null) {
                mapFragment = new LevelUpLocationsMapFragment();
            }

            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Adding to the back stack lets Back undo the replace and return to the list.
            fragmentTransaction.addToBackStack(AbstractLocationsMapFragment.class.getName());
            fragmentTransaction.replace(
                    IdResources.levelup_activity_content,
                    mapFragment, AbstractLocationsMapFragment.class.getName());
            fragmentTransaction.commit();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    protected final BaseRequestConfig createRequest(final Context context) {
        // Supplies the location list config. The paging callback builds the same kind of config,
        // but with the application context.
        return new LocationListRequestConfig(context, new AccessTokenCacheRetriever(),
                new ContextualRequestHelper(context));
    }

    @Override
    protected final void onRequestLoaded(final AbstractRequest request) {

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // If a worker already exists under the paging tag, its callback is cast to the paging type
        // and reused, so the same instance keeps handling pages. Otherwise a new paging callback
        // wraps a LocationListRefreshCallback.
        final LevelUpWorkerFragment existingWorker = (LevelUpWorkerFragment)
                fragmentManager.findFragmentByTag(
                        AbstractAutoNextPagingCallback.class.getName());

        final LevelUpWorkerFragment workerFragment = LevelUpWorkerFragment
                .newInstance(
                        request,
                        (existingWorker != null ? (AllLocationsListActivity$LocationListAutoNextPagingCallback) existingWorker
                                .getCallback() : new AllLocationsListActivity$LocationListAutoNextPagingCallback(
                                new LocationListRefreshCallback())),
                        LocationsContract.getLocationsUri(this), null, null);

        // commitAllowingStateLoss lets this run even after state has been saved, though the
        // addition is then not kept in that saved state.
        fragmentManager
                .beginTransaction()
                .add(workerFragment, AbstractAutoNextPagingCallback.class.getName())
                .commitAllowingStateLoss();
    }

    private boolean isMapShown() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                AbstractLocationsMapFragment.class.getName());
        // A map fragment that exists but is not visible counts as not shown.
        return (fragment != null) && fragment.isVisible();
    }
}
