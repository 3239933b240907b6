/*
 * Single-method contract for anything whose content can be reloaded on request.
 */
package com.meldelia.levelup.ui.fragment;

public interface Refreshable {
    void refresh();
}
