package com.meldelia.levelup.ui.adapter;

/**
 * An item that reports the type of view used to display it.
 */
interface ViewTypedItem {
    /**
     * @return the view type.
     */
    public int getViewType();
}
