package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the locations of the merchant at which an order was placed. The list consists only of
 * locations belonging to the selected merchant.
 */
public class CafeteriaModeLocationsListFragment extends LevelUpLocationsListFragment {

    /**
     * {@link Bundle} key containing the selected merchant's ID.
     */
    private static final String merchantIdKey =
            BundleKeys.savedStateKey(CafeteriaModeLocationsListFragment.class, "mMerchantId");

    /**
     * Currently selected merchant's ID, or {@code -1} if it is not yet set.
     */
    private long selectedMerchantId = -1;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_cafeteria_mode_locations_list,
                container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String locationsListNoOrderText =
                getString(LevelUpStringIds.levelup_cafeteria_mode_locations_list_no_order_text_format,
                        getString(LevelUpStringIds.app_name));

        final TextView noOrderText =
                ViewUtils.findView(view,
                        IdResources.levelup_locations_list_no_order_text);

        noOrderText.setText(locationsListNoOrderText);

        final Button noOrderButton =
                ViewUtils.findView(view,
                        IdResources.levelup_locations_list_no_order_button);

        noOrderButton.setText(getString(
                LevelUpStringIds.levelup_cafeteria_mode_no_order_button_text,
                getString(LevelUpStringIds.app_name)));
        noOrderButton.setOnClickListener(new CafeteriaModeLocationsCloseListener(this));

        final ListView list = ViewUtils.findView(view,
                android.R.id.list);

        list.setOnItemClickListener(new CafeteriaModeLocationItemClickListener(this));

        // If we had a saved instance state, don't reset the currently-displayed content.
        if (savedInstanceState != null) {
            // A missing key reads back as -1, the same value that means "no merchant", so an
            // absent entry restores the "no orders" view.
            this.selectedMerchantId = savedInstanceState.getLong(merchantIdKey, -1);
            if (this.selectedMerchantId != -1) {
                this.showLocationsList();
            } else {
                this.showNoOrders();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // -1 is saved when no merchant is selected; the restore path in onViewCreated treats it as
        // "no orders".
        outState.putLong(merchantIdKey, this.selectedMerchantId);
    }

    @Override
    public final void onHiddenChanged(final boolean hidden) {
        // Intentionally does nothing.
    }

    /**
     * Show the "no orders found" text.
     */
    private void showNoOrders() {
        setContentShown(true);
        ViewUtils.findView(this.getView(), IdResources.levelup_cafeteria_mode_locations_list_no_orders).setVisibility(
                View.VISIBLE);
        ViewUtils.findView(this.getView(), IdResources.levelup_cafeteria_mode_locations_list_view).setVisibility(
                View.GONE);
    }

    /**
     * Show the main locations list.
     */
    private void showLocationsList() {
        setContentShown(true);
        ViewUtils.findView(this.getView(), IdResources.levelup_cafeteria_mode_locations_list_no_orders).setVisibility(
                View.GONE);
        ViewUtils.findView(this.getView(), IdResources.levelup_cafeteria_mode_locations_list_view).setVisibility(
                View.VISIBLE);
    }

    /**
     * Set the locations to display to the user.
     *
     * @param locations a {@link List} of locations.
     */
    @Override
    public final void showLocations(final List<ProximateLocation> locations) {
        // Locations are ignored while no merchant is selected (-1), so a refresh that finishes
        // after the selection was cleared leaves the "no orders" view in place.
        if (this.selectedMerchantId != -1) {
            final List<ProximateLocation> merchantLocations = new ArrayList<ProximateLocation>();
            for (final ProximateLocation location : locations) {
                // Only locations whose merchant ID equals the selected one are kept; if none
                // match, an empty list is still shown rather than the "no orders" view.
                if (location.location.getMerchantId() == this.selectedMerchantId) {
                    merchantLocations.add(location);
                }
            }

            // The list container is made visible before the adapter is filled, so the filtered
            // rows appear in a shown view.
            showLocationsList();
            super.showLocations(merchantLocations);
        }
    }

    /**
     * Sets the merchant ID so we can filter on it.
     *
     * @param finalMerchantId the merchant ID to set. If {@code null}, then no filtering
     *        will be done until we receive another order.
     */
    public final void setSelectedMerchantId(final Long finalMerchantId) {
        final Long newMerchantId = finalMerchantId;
        // A null ID clears the filter and shows the "no orders" text; later location results are
        // dropped until a new ID arrives.
        if (newMerchantId == null) {
            this.selectedMerchantId = -1;
            showNoOrders();
        } else {
            this.selectedMerchantId = newMerchantId;
            // Content is hidden until refreshLocations delivers results to showLocations, which
            // shows the list again.
            setContentShown(false);
            refreshLocations();
        }
    }
}
