package com.meldelia.levelup.ui.adapter;

/**
 * Callback interface used to notify a listener when an item should be expanded.
 */
public interface ItemExpandCallback {

    /**
     * An item is being expanded.
     *
     * @param position the position of the item to expand.
     */
    void onExpandItem(int position);
}
