package com.meldelia.levelup.ui.adapter;

/**
 * An {@link ItemClickListener} for the items of a {@link ListPagerAdapter}, such as the featured
 * locations.
 *
 * @param <T> the type of the items.
 */
public interface ItemListener<T> extends ItemClickListener<T> {
}
