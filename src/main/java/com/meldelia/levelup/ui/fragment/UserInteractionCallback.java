package com.meldelia.levelup.ui.fragment;

/**
 * A fragment told of each user interaction with its activity (a touch or key event).
 */
public interface UserInteractionCallback {

    /**
     * Called on each user interaction, e.g. to restart an idle timeout.
     */
    void refresh();
}
