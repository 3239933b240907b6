package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.net.RequestException;
import com.meldelia.levelup.core.net.request.factory.LocationImageRequestFactory;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import java.util.List;

/**
 * A view pager adapter that renders featured location images.
 */
public final class FeaturedLocationPagerAdapter extends
        ListPagerAdapter<ProximateLocation> {

    private final ImageLoader imageLoader;

    /**
     * @param context Android context.
     * @param locations The list of locations to supply images for.
     * @param listener A listener for when the user clicks one of the locations.
     * @param imageLoader image loader.
     */
    public FeaturedLocationPagerAdapter(final Context context,
            final List<ProximateLocation> locations,
            final ItemListener<ProximateLocation> listener,
            final ImageLoader imageLoader) {
        super(context, locations, listener);
        this.imageLoader = imageLoader;
    }

    @Override
    public void bindView(final View view, final ProximateLocation proximateLocation) {
        final Location location = proximateLocation.location;

        final WebImageViewWithSummaryOverlay iv =
                (WebImageViewWithSummaryOverlay) view
                        .findViewById(IdResources.levelup_location_list_featured_webimageview);

        iv.setOverlayTitle(location.getMerchantName());

        final Context context = view.getContext();
        // If no image URL can be built, the image is left unchanged, which may be a previous
        // page's image when views are reused.
        try {
            final LocationImageRequestFactory urlBuilder = new LocationImageRequestFactory(context);

            iv.setImageUrl(urlBuilder.buildRequest(context, location.getId()).getUrl().toString(), imageLoader);
        } catch (final RequestException e) {
            // If we're not sure how to get this, just leave it blank.
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.levelup_viewpager_featured_places;
    }
}
