package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.meldelia.levelup.ui.StyleableResources;
import com.meldelia.levelup.ui.UiResourceIds;

/**
 * A ViewPager that loads default images then shows them.
 */
public final class CarouselView extends ViewPager {

    /**
     * One decoded bitmap per entry of the configured image list, in list order; stays null until
     * loadImages runs.
     */
    @Nullable
    Bitmap[] mBitmaps;

    /**
     * Default constructor.
     *
     * @param context The context to use.
     */
    public CarouselView(@NonNull final Context context) {
        super(context);

        // With no attributes the default drawable list is used.
        loadImages(context, null);
    }

    /**
     * Creates a new CarouselView.
     *
     * @param context The context to use.
     * @param attrs The attrs to use.
     */
    public CarouselView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        loadImages(context, attrs);
    }

    /**
     * Internal method to load the configured images into bitmaps and set the view pager's adapter.
     */
    private void loadImages(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableResources.CarouselView, 0, 0);
        try {
            // The list resource comes from the imageList attribute, falling back to the library's
            // default carousel drawables when the attribute is absent.
            final int imageListId = a.getResourceId(
                    StyleableResources.CarouselView_imageList,
                    UiResourceIds.levelup_carousel_drawables);
            final TypedArray drawables = context.getResources().obtainTypedArray(imageListId);
            try {
                final int[] drawableIds = new int[drawables.length()];
                for (int i = 0; i < drawableIds.length; i++) {
                    // An entry that is not a resource reference yields -1 here, which is then
                    // passed to decodeResource unchanged.
                    drawableIds[i] = drawables.getResourceId(i, -1);
                }

                mBitmaps = new Bitmap[drawableIds.length];
                for (int i = 0; i < drawableIds.length; i++) {
                    // All images are decoded eagerly at construction, so memory use grows with the
                    // number and size of the drawables.
                    mBitmaps[i] = BitmapFactory.decodeResource(getResources(), drawableIds[i]);
                }
            } finally {
                // Both typed arrays are recycled in finally blocks so they are released even if
                // decoding throws.
                drawables.recycle();
            }
        } finally {
            a.recycle();
        }
        // The adapter is set only after mBitmaps is filled, because it receives this view and
        // reads its bitmaps.
        setAdapter(new CarouselAdapter(this));
    }
}
