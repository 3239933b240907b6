package com.meldelia.levelup.ui.loader.callback;

import android.support.v4.app.FragmentActivity;

/**
 * Interface to allow loader callbacks to access their host.
 */
public interface FragmentProvider {

    /**
     * @return the host. Should not be null.
     */
    FragmentActivity getFragment();
}
