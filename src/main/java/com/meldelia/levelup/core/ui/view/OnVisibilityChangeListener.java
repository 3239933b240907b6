package com.meldelia.levelup.core.ui.view;

/**
 * Told when a view is shown or hidden.
 */
public interface OnVisibilityChangeListener {

    /**
     * @param visible whether the view is now visible.
     */
    void onVisibilityChange(boolean visible);
}
