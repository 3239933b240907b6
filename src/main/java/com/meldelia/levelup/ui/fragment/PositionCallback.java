package com.meldelia.levelup.ui.fragment;

/**
 * Callback that receives the currently-selected list position.
 */
public interface PositionCallback {

    /**
     * Set the current position in the list.
     *
     * @param position The selected position of this fragment.
     */
    void setPosition(int position);

}
