/*
 * Screen that shows a location's full details and, on first creation, starts three background
 * fetches: the location itself, the loyalty data for its merchant and the location's web links.
 * The display fragment and the three LevelUpWorkerFragments are added in one transaction, each
 * worker under its own tag, so they attach together. On recreation nothing is added, because the
 * fragment manager restores them. The location comes from the intent extra set by putLocation.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.LocationRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.WebLinkRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.LocationRefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.callback.WebLinkRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.LocationFullDetailsFragment;

public class LocationFullDetailsActivity extends BaseNavigationActivity {

    private final static String locationExtraKey = BundleKeys.getIntentExtraKey(
            LocationFullDetailsActivity.class, "location");

    /**
     * Separate tags built from the class name keep the three workers apart in the fragment
     * manager.
     */
    private final static String loyaltyRefreshTag = LocationFullDetailsActivity.class.getName()
            + ".LOYALTY_REFRESH_FRAGMENT";

    private final static String locationRefreshTag = LocationFullDetailsActivity.class.getName()
            + ".LOCATION_REFRESH_FRAGMENT";

    private final static String webLinkRefreshTag = LocationFullDetailsActivity.class.getName()
            + ".WEB_LINK_REFRESH_FRAGMENT";

    public static void putLocation(final Intent intent, final Location location) {
        intent.putExtra(locationExtraKey, location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.levelup_activity_full_location_details);
        this.setTitle(LevelUpStringIds.levelup_title_location_details);

        if (savedInstanceState == null) {

            final FragmentTransaction tx = this.getSupportFragmentManager().beginTransaction();

            // The same Location feeds the fragment and all three requests: its id is used for the
            // location and web-link requests, and its merchant id for loyalty.
            final Location location = getIntent().<Location> getParcelableExtra(locationExtraKey);

            final LocationFullDetailsFragment frag = new LocationFullDetailsFragment();
            frag.initArguments(new Bundle(), location);
            // Only the display fragment goes into the content container; the workers are added
            // without a container, so they have no view.
            tx.add(IdResources.levelup_activity_content, frag,
                    LocationFullDetailsFragment.class.getName());

            final AbstractRequest locationRequest =
                    new LocationRequestFactory(this).buildGetLocationRequest(location.getId());

            tx.add(
                    LevelUpWorkerFragment.newInstance(locationRequest,
                            new LocationRefreshCallback(locationRequest, locationRefreshTag)),
                    locationRefreshTag);

            final AbstractRequest loyaltyRequest = new LoyaltyRequestFactory(this,
                    new AccessTokenCacheRetriever()).buildGetLoyaltyRequest(location.getMerchantId());

            tx.add(
                    LevelUpWorkerFragment.newInstance(loyaltyRequest, new LoyaltyRefreshCallback(
                            loyaltyRequest, loyaltyRefreshTag)), loyaltyRefreshTag);

            final RequestConfig webLinkRequest = new WebLinkRequestFactory(this);

            final long locationId = location.getId();

            // The request is built directly rather than by a factory method: a GET on version v15
            // of locations/<id>/web_links, so id 42 gives locations/42/web_links, with no query
            // parameters. The factory supplies only the context and the access token retriever.
            final LevelUpRequest webLinkAbstractRequest = new LevelUpRequest(webLinkRequest.context,
                    HttpMethod.GET, "v15",
                    DatabaseHelperUtils.format("locations/%s/web_links", Long.valueOf(locationId)), null, null,
                    webLinkRequest.accessTokenRetriever);

            // Unlike the other two callbacks, this one is given the location id instead of the
            // request and a tag.
            final WebLinkRefreshCallback webLinkRefreshCallback = new WebLinkRefreshCallback(
                    location.getId());

            tx.add(LevelUpWorkerFragment.newInstance(webLinkAbstractRequest, webLinkRefreshCallback),
                    webLinkRefreshTag);

            tx.commit();
        }

    }

}
