package com.meldelia.levelup.ui.adapter;

/**
 * A callback for when an option group is toggled.
 */
public interface OptionGroupToggleCallback {

    /**
     * The option group has been toggled.
     *
     * @param groupId the group ID.
     */
    void onGroupToggled(long groupId);
}
