/*
 * Shows a completed order's location row: a title, a subtitle, a phone button and, for
 * non-delivery orders when the maps flag resource is on, a small map with a marker. The
 * constructor starts loading the map asynchronously. LocationMapReadyCallback stores the loaded
 * map in googleMap and draws it, and bind draws again for the current order, so the marker is
 * placed by whichever of the two happens last. Phone and directions clicks go to the owning
 * adapter's listener.
 */
package com.meldelia.levelup.ui.adapter;

import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

final class LocationViewHolder extends RecyclerView.ViewHolder implements
        ViewHolderBinder {
    @NonNull
    private final View mapButtons;

    @NonNull
    private final MapView mapView;

    @NonNull
    final OrderAheadAdapter owner;

    @NonNull
    private final ImageButton phoneButton;

    @NonNull
    private final TextView titleView;

    @NonNull
    private final TextView subtitleView;

    @NonNull
    private final ImageView directionsButton;

    /**
     * Null until LocationMapReadyCallback delivers the map, and stays null when maps are disabled,
     * since then no load is started.
     */
    @Nullable
    com.google.android.gms.maps.GoogleMap googleMap;

    /**
     * Set by each bind and read by showLocationOnMap for the marker position.
     */
    @Nullable
    private CompletedOrder order;

    @Override
    public final void bind(@NonNull final ListItem item) {
        final LocationListItem locationItem = (LocationListItem) item;
        this.order = locationItem.order;

        // Delivery orders never show a map. For other types, the map views are made visible again
        // only when maps are enabled, which undoes a hide left by an earlier delivery order bound
        // to this reused holder.
        if (this.order.getConveyance().getFulfillmentType() == OrderConveyance.FulfillmentType.DELIVERY) {
            hideMapViews();
        } else {
            if (this.owner.context.getResources().getBoolean(
                    BoolResources.levelup_is_google_maps_enabled)) {
                this.mapView.setVisibility(View.VISIBLE);
                this.mapButtons.setVisibility(View.VISIBLE);
            }
            showLocationOnMap();
        }

        // The phone button is hidden when the order's phone number is null or empty.
        this.phoneButton.setVisibility(TextUtils.isEmpty(this.order.getPhone()) ? View.GONE
                : View.VISIBLE);
        this.titleView.setText(this.order.getLocationTitle());
        this.subtitleView.setText(this.order.getLocationSubtitle());
    }

    public LocationViewHolder(@NonNull final OrderAheadAdapter owner, @NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_completed_order_location, parent, false));

        this.owner = owner;
        this.mapView = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_location_map);
        this.mapView.setClickable(false);
        this.mapButtons = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_location_map_buttons);

        if (owner.context.getResources().getBoolean(
                BoolResources.levelup_is_google_maps_enabled)) {
            // MapView needs onCreate forwarded before getMapAsync; passing null means no saved
            // state is restored.
            this.mapView.onCreate(null);
            this.mapView.getMapAsync(new LocationMapReadyCallback(this,owner));
        } else {
            // With maps disabled, the map views are hidden once here, and bind never makes them
            // visible again because it checks the same flag.
            hideMapViews();
        }

        this.phoneButton = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_location_phone);
        this.phoneButton.setOnClickListener(new PhoneClickListener(this,owner));
        this.directionsButton = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_location_directions);
        this.directionsButton.setOnClickListener(new DirectionsClickListener(this,owner));
        this.titleView = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_location_title);
        this.subtitleView = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_location_subtitle);
    }

    private void hideMapViews() {
        this.mapView.setVisibility(View.GONE);
        this.mapButtons.setVisibility(View.GONE);
    }

    /**
     * Display the location on the map.
     */
    /* package */final void showLocationOnMap() {
        // Does nothing until the map has loaded; the callback calls this method again once it has.
        if (null != this.googleMap) {
            // Clearing first removes any marker left from an order previously bound to this reused
            // holder, so only one marker shows.
            final com.google.android.gms.maps.GoogleMap map = this.googleMap;

            // Calls into the map delegate; remote failures are rethrown unchecked.
            map.clear();

            final LatLng latLng = new LatLng(this.order.getLatitude(),
                    this.order.getLongitude());

            final MarkerOptions markerOptions = new MarkerOptions().position(latLng);
            markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(
                    DrawableResources.levelup_completed_order_map_marker));
            this.googleMap.addMarker(markerOptions);
            // The camera is centred on the marker and then zoomed to a fixed level of 13 as two
            // separate updates; the zoom keeps the new centre.
            this.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
            this.googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(13.0F));
        }
    }
}
