package com.meldelia.levelup.ui.view;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Gives the pages of a {@link CarouselView}: one image for each of its bitmaps, in order.
 */
/* package */final class CarouselAdapter extends PagerAdapter {

    /**
     * The carousel whose bitmaps are shown.
     */
    @NonNull
    private final CarouselView carousel;

    /**
     * @param carousel the carousel whose bitmaps to show.
     */
    /* package */CarouselAdapter(@NonNull final CarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public int getCount() {
        // Read live from the carousel. A new or null array must be followed by
        // notifyDataSetChanged, or ViewPager throws on the count mismatch.
        final Bitmap[] bitmaps = carousel.mBitmaps;
        return null == bitmaps ? 0 : bitmaps.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
        final ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // ViewPager only asks for positions below getCount, so the array is not null here.
        image.setImageBitmap(carousel.mBitmaps[position]);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position,
            @NonNull final Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // Each page's key object is its ImageView, so identity is enough.
        return view == object;
    }
}
