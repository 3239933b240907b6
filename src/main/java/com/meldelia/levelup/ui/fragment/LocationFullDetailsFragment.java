/*
 * Shows the full details of one location: a header image with the merchant name and loyalty
 * credit, the address, phone and hours, an optional map, web links, and order-ahead and gift-card
 * entries. The location comes from the arguments bundle under LOCATION_KEY, and onAttach refuses
 * to attach without it. onCreate builds the image loader and starts the order-ahead and web-links
 * loaders. onViewCreated hides the content and adds the map child fragment. The package-level
 * static helpers take the fragment as an argument and fill its view: showLocation also starts the
 * loyalty loader, whose result arrives in onLoyaltyLoaded, and it reveals the content once the
 * view is filled.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.net.BadRequestException;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LocationImageRequestFactory;
import com.meldelia.levelup.core.net.request.factory.WebLinkImageRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DisplayUtils;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;
import com.meldelia.levelup.ui.loader.callback.LoyaltyListener;
import com.meldelia.levelup.ui.loader.callback.LoyaltyCallbacks;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.MapIntentUtils;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.LoyaltySectionView;
import com.meldelia.levelup.ui.view.WebImageView;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import java.util.HashMap;
import java.util.List;

public class LocationFullDetailsFragment extends AbstractContentFragment
        implements LoyaltyListener {

    /**
     * Loader ids come from IdGenerator. The web-links and order-ahead ids are used in onCreate.
     */
    private static final int LOADER_WEB_LINKS = IdGenerator.generateId();

    /* package */static final int LOADER_ORDER_AHEAD = IdGenerator.generateId();

    /* package */static final int LOADER_LOCATION = IdGenerator.generateId();

    /**
     * This id is used only by showLocation, which starts the loyalty loader under it.
     */
    private static final int LOADER_LOYALTY = IdGenerator.generateId();

    /* package */static final String LOCATION_KEY = BundleKeys
            .getKey(LocationFullDetailsFragment.class, "location");

    /**
     * Loads the images shown by this fragment.
     */
    /* package */com.android.volley.toolbox.ImageLoader mImageLoader;

    /* package */boolean mCanOrderAhead;

    /* package */WebImageViewWithSummaryOverlay mSummaryOverlay;
    /* package */MerchantLoyaltyLoader mLoader;

    /**
     * Open the given location in a maps application.
     *
     * @param fragment the fragment to start the activity from.
     * @param location the {@link Location} to show.
     */
    static void openLocationInMaps(final LocationFullDetailsFragment fragment,
            final Location location) {
        final String streetAddress = location.getStreetAddress();
        // When the location has no street address, the merchant name becomes the map label. For
        // example, a null address for a merchant named "Cafe" gives the label "Cafe".
        final String label = null == streetAddress ? location.getMerchantName() : streetAddress;
        // ACTION_VIEW on a geo URI built from the latitude, longitude and label lets whichever
        // installed app handles geo URIs open the location.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, MapIntentUtils.getGeoUri(location.getLatitude(),
                location.getLongitude(), label)));
    }

    /**
     * Fill the web links section with a row for each link that has a URL, and hide the section
     * when there are none.
     *
     * @param fragment the fragment whose view to update.
     * @param webLinks the links to show.
     */
    static void showWebLinks(final LocationFullDetailsFragment fragment,
            final List<WebLink> webLinks) {
        // The inflater and the activity are looked up through the fragment, so this must run while
        // the fragment is attached and has a view.
        final LayoutInflater inflater =
                DatabaseHelperUtils.requireNonNull(fragment.getActivity().getLayoutInflater());
        final ViewGroup content = (ViewGroup) fragment.getView()
                .findViewById(IdResources.levelup_location_full_details_web_links_content);
        // Clearing the old rows first means a second call replaces the list instead of appending
        // duplicate rows.
        content.removeAllViews();
        for (final WebLink link : webLinks) {
            // A null link or a link with an empty URL produces no row, so it also does not count
            // toward the section's visibility below.
            if (null != link && !TextUtils.isEmpty(link.getWebUrl())) {
                final LinearLayout row = (LinearLayout) inflater.inflate(
                        LayoutResources.levelup_location_full_details_web_link_row, null);
                final WebImageView icon =
                        ViewUtils.findView(row, android.R.id.icon);
                final Activity activity = DatabaseHelperUtils.requireNonNull(fragment.getActivity());
                try {
                    final AbstractRequestFactory requestFactory =
                            new WebLinkImageRequestFactory(activity);
                    // The density is sent as a query value in text form, for example 2.0F becomes
                    // "2.0".
                    final float density =
                            DisplayUtils.getScreenDensity(requestFactory.mContext, 3.0F);
                    final HashMap<String, String> params = new HashMap<String, String>();
                    params.put("density", String.valueOf(density));
                    // The icon is always requested at a fixed 25 by 25 size, together with the
                    // density.
                    params.put("width", "25");
                    params.put("height", "25");
                    // The LevelUpRequest is built only to produce a GET URL on "v15" for the link
                    // type's image path. For example, type id 7 gives "web_link_types/7/image".
                    // The icon view then loads that URL through the fragment's shared image
                    // loader.
                    icon.setImageUrl(new LevelUpRequest(requestFactory.mContext, HttpMethod.GET,
                            "v15", DatabaseHelperUtils.format("web_link_types/%d/image",
                                    Long.valueOf(link.getWebLinkTypeId())), params, null)
                            .getUrl().toString(), fragment.mImageLoader);
                } catch (final BadRequestException e) {
                    // When the URL cannot be built, the icon stays unset, but the row still gets
                    // its title and click listener and is added.
                    e.printStackTrace();
                }
                ((TextView) ViewUtils.findView(row, android.R.id.text1)).setText(link.getTitle());
                row.setOnClickListener(new WebLinkClickListener(fragment, link));
                content.addView(row);
            }
        }
        // The section is hidden when no row was added, for example when the list is empty or every
        // link lacks a URL.
        final int visibility = 0 == content.getChildCount() ? View.GONE : View.VISIBLE;
        fragment.getView().findViewById(IdResources.levelup_location_full_details_web_links_section)
                .setVisibility(visibility);
    }

    /**
     * Show the details of the given location in the fragment's view.
     *
     * @param fragment the fragment whose view to update.
     * @param location the {@link Location} to show.
     */
    static void showLocation(final LocationFullDetailsFragment fragment,
            final Location location) {
        // The loyalty loader is started only once; later calls reuse the loader already held.
        if (null == fragment.mLoader) {
            // The fragment's arguments, which hold the location, are handed to the loader, and the
            // callbacks look the location up by LOCATION_KEY. The loader starts even when the view
            // is gone.
            fragment.mLoader = (MerchantLoyaltyLoader) fragment.getLoaderManager().initLoader(LOADER_LOYALTY,
                    fragment.getArguments(), new LoyaltyCallbacks(fragment, LOCATION_KEY));
        }
        final View view = fragment.getView();
        final Activity activity = DatabaseHelperUtils.requireNonNull(fragment.getActivity());
        final Context applicationContext = activity.getApplicationContext();
        // When there is no view, nothing is filled in and the content stays hidden.
        if (null != view) {
            final String merchantName =
                    DatabaseHelperUtils.requireNonNull(location.getMerchantName());
            fragment.mSummaryOverlay.setOverlayTitle(merchantName);
            // imageUrl stays null if the request cannot be built. That null is still passed to the
            // gift-card listener below.
            String imageUrl = null;
            try {
                imageUrl = new LocationImageRequestFactory(activity)
                        .buildGetImageRequest(activity, location.getId()).getUrl().toString();
                fragment.mSummaryOverlay.getWebImageView().setImageUrl(imageUrl,
                        fragment.mImageLoader);
            } catch (final BadRequestException e) {
                // Leave the image unset.
            }
            final View orderAheadView = ViewUtils.findView(view,
                    IdResources.levelup_location_full_details_order_ahead);
            // Order ahead shows only when mCanOrderAhead is true and the location has a non-empty
            // pickup menu URL. The click listener is attached either way.
            orderAheadView.setVisibility(fragment.mCanOrderAhead
                    && !TextUtils.isEmpty(location.getPickupMenuUrl()) ? View.VISIBLE : View.GONE);
            orderAheadView.setOnClickListener(new OrderAheadClickListener(fragment, location));
            final long merchantId = location.getMerchantId();
            final View giftCardView = ViewUtils.findView(view,
                    IdResources.levelup_location_full_details_gift_card_order);
            // The gift-card entry needs both the resource flag and mCanOrderAhead. mCanOrderAhead
            // starts false, so the entry stays hidden until something sets it.
            if (fragment.getResources().getBoolean(BoolResources.levelup_is_gift_card_enabled)
                    && fragment.mCanOrderAhead) {
                giftCardView.setOnClickListener(new GiftCardOrderClickListener(fragment, merchantId,
                        merchantName, imageUrl));
                giftCardView.setVisibility(View.VISIBLE);
            } else {
                giftCardView.setVisibility(View.GONE);
            }
            // The map fragment is found by the class-name tag that onViewCreated used when adding
            // it. It is absent when the maps resource flag is off.
            final SupportMapFragment mapFragment =
                    (SupportMapFragment) fragment.getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());
            if (null != mapFragment) {
                mapFragment.getMapAsync(new MapReadyCallback(fragment, location));
            }
            final String streetAddress = location.getStreetAddress();
            // A null street address leaves the first address line with whatever text it already
            // had.
            if (null != streetAddress) {
                ((TextView) view.findViewById(IdResources.levelup_location_address1))
                        .setText(streetAddress);
            }
            final String locality = location.getLocality();
            final String region = location.getRegion();
            final String postalCode = location.getPostalCode();
            // The locality line is written only when locality, region and postal code are all
            // present. For example, a null region leaves the line unchanged.
            if (null != locality && null != region && null != postalCode) {
                ((TextView) view.findViewById(IdResources.levelup_location_address3))
                        .setText(applicationContext.getString(
                                LevelUpStringIds.levelup_locations_details_address2_format,
                                locality, region, postalCode));
            }
            final TextView extendedAddressView =
                    (TextView) view.findViewById(IdResources.levelup_location_address2);
            final String extendedAddress;
            // An empty extended address is turned into null, so the test below hides the line for
            // both empty and null values.
            if (TextUtils.isEmpty(location.getExtendedAddress())) {
                extendedAddress = null;
            } else {
                extendedAddress = location.getExtendedAddress();
            }
            extendedAddressView.setText(extendedAddress);
            extendedAddressView.setVisibility(null == extendedAddress ? View.GONE : View.VISIBLE);
            final TextView phoneView =
                    (TextView) view.findViewById(IdResources.levelup_location_phone);
            phoneView.setText(location.getPhone());
            // The phone line is hidden only for null. An empty string keeps the line visible but
            // blank. The hours line below follows the same rule.
            phoneView.setVisibility(null == location.getPhone() ? View.GONE : View.VISIBLE);
            final TextView hoursView =
                    (TextView) view.findViewById(IdResources.levelup_location_hours);
            hoursView.setText(location.getHours());
            hoursView.setVisibility(null != location.getHours() ? View.VISIBLE : View.GONE);
            // This reveals the content that onViewCreated hid.
            fragment.setContentShown(true);
        }
    }

    /**
     * Hand the given {@link Bundle} to the superclass and save the location to load into it.
     * 
     * @param bundle the {@link Bundle} to save into.
     * @param location the Location to load.
     */
    public final void initArguments(final Bundle bundle, final Location location) {
        // The same Bundle object is kept as the arguments, so the location put into it afterwards
        // is still seen by onAttach. Call this before the fragment is attached.
        super.setArguments(bundle);
        bundle.putParcelable(LOCATION_KEY, location);
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);

        // Attaching fails fast unless the arguments hold a Location under LOCATION_KEY, so every
        // later step can read it.
        if (null == getArguments()
                || !getArguments().containsKey(LOCATION_KEY)
                || !(getArguments().getParcelable(LOCATION_KEY) instanceof Location)) {
            throw new IllegalArgumentException("location is required");
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image loader is created here, before any loader callback can call the helpers that
        // use it.
        mImageLoader = ImageLoaderFactory.createImageLoader(getActivity());

        // The order-ahead loader gets no arguments, while the web-links loader gets the fragment
        // arguments that hold the location.
        getLoaderManager().initLoader(LOADER_ORDER_AHEAD, null,
                new AccessTokenLoaderCallbacks(this, (byte) 0));
        getLoaderManager().initLoader(LOADER_WEB_LINKS, getArguments(),
                new WebLinksLoaderCallbacks(this, (byte) 0));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_location_full_details, container,
                false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSummaryOverlay = (WebImageViewWithSummaryOverlay) ViewUtils.findView(view,
                IdResources.levelup_location_full_details_webimageview);

        // The content stays hidden until showLocation has filled in the view.
        setContentShown(false);

        // The map is added only on a fresh start. After a restore, the child fragment manager
        // brings back the earlier map fragment under the same tag.
        if (null == savedInstanceState) {
            if (getResources().getBoolean(BoolResources.levelup_is_google_maps_enabled)) {
                getChildFragmentManager().beginTransaction()
                        .add(IdResources.levelup_location_map, SupportMapFragment.newInstance(),
                                SupportMapFragment.class.getName())
                        .commit();
                // Running the transaction at once makes the map fragment findable by tag when
                // showLocation runs.
                getChildFragmentManager().executePendingTransactions();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The map fragment is looked up by the same tag, and it is absent when maps are disabled.
        SupportMapFragment mSupportMapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());
        if (null != mSupportMapFragment) {
            // The map is handed to the cleanup callback asynchronously each time the fragment
            // pauses.
            mSupportMapFragment.getMapAsync(new MapCleanupCallback(this));
        }
    }

    /**
     * @return the activity showing this fragment, which the loyalty loader runs in.
     */
    @Override
    public final FragmentActivity getFragment() {
        // The loyalty listener is given the host activity, not this fragment.
        return getActivity();
    }

    @Override
    public final void onLoyaltyLoaded(final Loyalty loyalty) {
        // The credit line is written only when the loyalty has a potential credit. Otherwise the
        // overlay's first text keeps its previous value.
        final MonetaryValue potentialCredit = loyalty.getPotentialCredit();
        if (null != potentialCredit) {
            mSummaryOverlay
                    .setOverlayText1(getString(
                            LevelUpStringIds.levelup_location_full_details_available_credit_format,
                            new Object[] {potentialCredit.getFormattedAmountWithCurrencySymbol(
                                    DatabaseHelperUtils.requireNonNull(getActivity()))}));
        }
        // The loyalty section always gets the data, whether or not there is a credit.
        final LoyaltySectionView loyaltySectionView = ViewUtils.findView(
                getView(), IdResources.levelup_location_loyalty_section);
        loyaltySectionView.setLoyaltyData(loyalty);
    }
}
