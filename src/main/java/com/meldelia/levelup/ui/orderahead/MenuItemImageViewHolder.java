/*
 * Shows one image row of a menu: an optional description and an optional web image, each hidden
 * when the item gives no value for it. The constructor inflates the row, finds both views and
 * creates one caching image loader that every later bind reuses. On bind, an image URL goes
 * through ImageRequestFactory with an access-token retriever to build a sized request. That
 * request's URL is then loaded into the image view. If a RequestException is thrown, the image is
 * hidden instead.
 */
package com.meldelia.levelup.ui.orderahead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.RequestException;
import com.meldelia.levelup.core.net.request.factory.ImageRequestFactory;
import com.meldelia.levelup.orderahead.item.ImageItem;
import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.loader.CachingImageLoader;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * View holder to display menu image details.
 */
public final class MenuItemImageViewHolder extends OrderAheadViewHolder {

    @NonNull
    private final Context mContext;

    @NonNull
    private final TextView mDescriptionView;

    @NonNull
    private final CachingImageLoader mImageLoader;

    @NonNull
    private final WebImageView mImageView;

    /**
     * Constructor.
     *
     * @param parent {@link ViewGroup} of contained view
     */
    public MenuItemImageViewHolder(@NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).
                inflate(LayoutResources.levelup_order_ahead_menu_item_image,
                        parent,
                        false));

        // Created once per holder, so recycled binds share the same caching loader rather than
        // building a new one each time.
        mImageLoader = ImageLoaderFactory.createCachingImageLoader(parent.getContext());

        mImageView = (WebImageView) ViewUtils.findViewById(itemView,
                IdResources.levelup_order_ahead_menu_item_image_detail);

        mDescriptionView = (TextView) ViewUtils.findViewById(itemView,
                IdResources.levelup_order_ahead_menu_item_image_description);

        // Kept so bind can build an ImageRequestFactory for each image URL.
        mContext = parent.getContext();
    }

    /**
     * Populates the data associated with the view holder based on the index.
     *
     * @param item {@link OrderItem} containing the image.
     * @param index Index within the adapter.
     */
    @Override
    public void bind(@NonNull final OrderItem item, final int index) {

        // The adapter must only bind ImageItem models here; any other OrderItem type throws
        // ClassCastException.
        final ImageItem imageItem = (ImageItem) item;

        // TextUtils.isEmpty treats null and "" alike, so both hide the description.
        if (!TextUtils.isEmpty(imageItem.description)) {
            mDescriptionView.setText(imageItem.description);
            mDescriptionView.setVisibility(View.VISIBLE);
        } else {
            // Set explicitly because a recycled holder may still show the previous item's text.
            mDescriptionView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(imageItem.imageUrl)) {
            // A fresh retriever and factory are built on every bind that has an image URL.
            final AccessTokenCacheRetriever retriever = new AccessTokenCacheRetriever();
            ImageRequestFactory imageRequest = new ImageRequestFactory(mContext, retriever);

            /*
             * Ask for an image of 320x180 (a 16x9 aspect ratio).
             */
            AbstractRequest request = imageRequest.buildRequest(imageItem.imageUrl, "320", "180");

            try {
                // Getting the URL is inside the try, so a RequestException from building it skips
                // loading and the visibility change below.
                mImageView.loadImage(request.getUrl().toString(), mImageLoader);
                mImageView.setVisibility(View.VISIBLE);
            } catch (@NonNull final RequestException e) {
                // Hiding the view avoids leaving an image from a previously bound item on screen.
                mImageView.setVisibility(View.GONE);
            }
        } else {
            // A null or empty URL hides the image just as a failed request does.
            mImageView.setVisibility(View.GONE);
        }
    }
}
