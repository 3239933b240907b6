package com.meldelia.levelup.recycler.item;

/**
 * A row of a list that may show an option group or option.
 */
public interface ListItem {

    /**
     * @return the web service ID of the option group or option the row shows, or -1.
     */
    long getId();
}
