package com.meldelia.levelup.orderahead.item;

import android.support.annotation.Nullable;

import com.meldelia.levelup.list.item.MenuListItem;

/**
 * The first row of a menu item's details (view type 0): its image and description.
 */
public final class ImageItem extends MenuListItem {

    /**
     * The item's description, or null.
     */
    @Nullable
    public final String description;

    /**
     * The URL of the item's image, or null.
     */
    @Nullable
    public final String imageUrl;

    /**
     * @param description the item's description, or null.
     * @param imageUrl the URL of its image, or null.
     */
    public ImageItem(@Nullable final String description, @Nullable final String imageUrl) {
        // View type 0 picks the image-and-description layout. It must stay distinct from the
        // header type (1) and the special instructions type (4).
        super(0);
        this.description = description;
        this.imageUrl = imageUrl;
    }
}
