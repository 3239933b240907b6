/*
 * Binds menu items into cards for a category grid and routes taps to the parent menu fragment.
 * Each card shows the item's name and formatted price. When an image URL can be built, the card
 * shows a placeholder and then loads the image asynchronously through one caching loader shared by
 * all cards of this adapter. That loader's listener refreshes the adapter whenever an image
 * arrives. Taps find the parent fragment by its class-name tag, so the parent must have been added
 * under that tag.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.RequestException;
import com.meldelia.levelup.core.net.request.factory.MenuItemImageRequestFactory;
import com.meldelia.levelup.ui.DimenRes;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.adapter.CardListAdapter;
import com.meldelia.levelup.ui.loader.CachingImageLoader;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.List;

/* package */final class OrderAheadMenuItemAdapter extends CardListAdapter {

    private final CachingImageLoader imageLoader;
    final AbstractOrderAheadMenuFragment.OrderAheadMenuItemGridFragmentImpl fragment;

    public OrderAheadMenuItemAdapter(
            AbstractOrderAheadMenuFragment.OrderAheadMenuItemGridFragmentImpl fragment,
            final Context context, final List<MenuItem> items) {
        super(context, items);
        this.fragment = fragment;
        // Each adapter gets its own loader. Its listener is set right after creation, so load
        // completions from every card reach this adapter.
        imageLoader = ImageLoaderFactory.createCachingImageLoader(context);
        imageLoader.listener = new MenuItemImageLoadListener(this, fragment);
    }

    @Override
    protected final void onItemClick(Object item) {
        final MenuItem menuItem = (MenuItem) item;
        // If no fragment carries the class-name tag, findFragmentByTag returns null and the call
        // on the next line throws.
        final AbstractOrderAheadMenuFragment parent =
                (AbstractOrderAheadMenuFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(
                        AbstractOrderAheadMenuFragment.class.getName());
        parent.onMenuItemSelected(menuItem);
    }

    @Override
    protected final void bindItem(Object item, TextView nameTextView, TextView priceTextView,
            WebImageView imageView) {
        final MenuItem menuItem = (MenuItem) item;

        nameTextView.setText(menuItem.getName());
        priceTextView.setText(menuItem.getPriceWithDefaultsAmount()
                .getFormattedAmountWithCurrencySymbol(context));

        int defaultPadding =
                nameTextView.getResources().getDimensionPixelSize(DimenRes.levelup_padding);

        nameTextView.setPadding(nameTextView.getPaddingLeft(), defaultPadding,
                nameTextView.getPaddingLeft(), nameTextView.getPaddingLeft());

        // Clear any previous image.
        imageView.setImageDrawable(null);

        // A null URL, whether the item has no image or the URL could not be built, leaves the card
        // empty, without even the placeholder.
        final String itemImageUrl = loadImageUrl(menuItem);
        if (itemImageUrl != null) {

            // Set the default placeholder before we ask for the image.
            imageView.setImageResource(DrawableResources.levelup_order_ahead_menu_item_card_web_image_placeholder);

            // Load the image through the image loader.
            imageView.loadImage(itemImageUrl, imageLoader);
        }
    }

    /**
     * Build the URL of the menu item's card image.
     *
     * @param menuItem a valid {@link MenuItem}
     * @return {@code null} if the item has no image URL or the URL can't be built, otherwise the
     *         image URL.
     */
    private String loadImageUrl(final MenuItem menuItem) {
        // A missing image URL returns null at once. Otherwise a request is built from the URL, the
        // access-token cache retriever and the fixed arguments "133" and "92", and its URL string
        // is returned. A RequestException while resolving that URL is caught and also yields null,
        // so binding carries on without an image.
        String imageUrl = menuItem.getImageUrl();
        if (imageUrl != null) {
            final AbstractRequest request =
                    new MenuItemImageRequestFactory(context, new AccessTokenCacheRetriever())
                            .buildRequest(imageUrl, "133", "92");
            try {
                return request.getUrl().toString();
            } catch (RequestException e) {
                // Failed to build the URL; fall through and return null.
            }
        }
        return null;
    }
}
