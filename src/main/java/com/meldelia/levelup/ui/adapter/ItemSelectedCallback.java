package com.meldelia.levelup.ui.adapter;

/**
 * A callback that receives the item the user chose in a list or pager.
 *
 * @param <T> the type of the items.
 */
public interface ItemSelectedCallback<T> extends ItemListener<T> {
}
