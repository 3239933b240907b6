package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meldelia.levelup.ui.DrawableResources;

/**
 * An extension of {@link WebImageView} that provides the placeholder image used for
 * order ahead menu items in our UI.
 */
@SuppressWarnings("deprecation")
public final class OrderAheadMenuItemImageView extends WebImageView {

    /**
     * A direct pass through to the
     * {@link WebImageView#WebImageView(Context, AttributeSet, int)} constructor.
     *
     * @param context Context in which to create this view
     * @param attrs Attributes to set
     * @param defStyle Style to use
     */
    public OrderAheadMenuItemImageView(@NonNull final Context context,
            @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A direct pass through to the
     * {@link WebImageView#WebImageView(Context, AttributeSet)} constructor.
     *
     * @param context Context in which to create this view
     * @param attrs Attributes to set
     */
    public OrderAheadMenuItemImageView(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A direct pass through to the
     * {@link WebImageView#WebImageView(Context)} constructor.
     *
     * @param context Context in which to create this view
     */
    public OrderAheadMenuItemImageView(@NonNull final Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int getPlaceholderImageId() {
        // Replaces the parent's placeholder with the order-ahead menu item image while the web
        // image loads.
        return DrawableResources.levelup_order_ahead_menu_item_card_web_image_placeholder;
    }
}
